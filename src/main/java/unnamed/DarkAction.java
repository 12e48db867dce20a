package unnamed;

final class DarkAction implements Action {
    private Spawner owner;

    DarkAction(Spawner owner) { this.owner = owner; }

    public void run() {
        owner.sender.sendOpZero34(0);
        Player.inlayMode = true;
        Player.getInstance().title = "Khảm";
    }
}
