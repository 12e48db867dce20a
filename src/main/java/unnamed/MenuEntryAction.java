package unnamed;

final class MenuEntryAction implements Action {
    private Player owner;

    MenuEntryAction(Player owner) { this.owner = owner; }

    public void run() { Player.onMenuEntry(owner); }
}
