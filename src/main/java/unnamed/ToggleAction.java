/*
 * Calls Player.toggle only when a current player exists with a toggle mode other than -1 or a
 * pending value of 0 or more.
 */
package unnamed;

final class ToggleAction implements Action {
    private Player owner;

    ToggleAction(Player owner) { this.owner = owner; }

    public void run() {
        if (Player.current != null && (Player.current.toggleMode != -1 || Player.current.pendingValue > -1)) {
            Player.toggle(owner);
        }
    }
}
