package unnamed;

final class PunchAction implements Action {
    private Spawner owner;

    PunchAction(Spawner owner) { this.owner = owner; }

    public void run() {
        owner.sender.sendOpZero34(0);
        Player.getInstance().title = "Đục lỗ";
        Player.inlayMode = false;
    }
}
