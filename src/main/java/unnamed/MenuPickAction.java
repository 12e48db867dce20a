/*
 * Forwards the pick to Player.onMenuPick for its owner.
 */
package unnamed;

final class MenuPickAction implements Action {
    private Player owner;

    MenuPickAction(Player owner) { this.owner = owner; }

    public void run() { Player.onMenuPick(owner); }
}
