/*
 * Makes its player leave when the action runs.
 */
package unnamed;

final class LeaveAction implements Action {
    private Player owner;

    LeaveAction(Player owner) { this.owner = owner; }

    public void run() { Player.leave(owner); }
}
