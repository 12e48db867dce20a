package unnamed;

final class ResetAction implements Action {
    private Spawner owner;

    ResetAction(Spawner owner) { this.owner = owner; }

    public void run() {
        owner.sender.sendOpZero34(0);
        Player.getInstance().title = "Đục lỗ";
        Player.inlayMode = false;
    }
}
