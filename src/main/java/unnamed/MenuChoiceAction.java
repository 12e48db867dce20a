package unnamed;

final class MenuChoiceAction implements Action {
    private Player owner;

    MenuChoiceAction(Player owner) { this.owner = owner; }

    public void run() { Player.onMenuChoice(owner); }
}
