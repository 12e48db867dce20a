package unnamed;

final class CancelAction2 implements Action {
    private PutInAction owner;

    CancelAction2(PutInAction owner) { this.owner = owner; }

    public void run() {
        owner.owner.game.centerOption.optionList.clear();
        Engine.closeDialog();
    }
}
