/*
 * Asks to confirm selling its owner's sell list when run.
 */
package unnamed;

final class SellAllAction implements Action {
    private Player owner;

    SellAllAction(Player owner) { this.owner = owner; }

    public void run() { Player.askSell(owner); }
}
