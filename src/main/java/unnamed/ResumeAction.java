package unnamed;

final class ResumeAction implements Action {
    private Player owner;

    ResumeAction(Player owner) { this.owner = owner; }

    public void run() { owner.nextPage(); }
}
