/*
 * Forwards to Player.refresh for its owner.
 */
package unnamed;

final class RefreshAction implements Action {
    private Player owner;

    RefreshAction(Player owner) { this.owner = owner; }

    public void run() { Player.refresh(owner); }
}
