package unnamed;

final class PauseAction implements Action {
    private Player owner;

    PauseAction(Player owner) { this.owner = owner; }

    public void run() { owner.prevPage(); }
}
