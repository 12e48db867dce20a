/*
 * Turns its owner's list screen back one page when run.
 */
package unnamed;

final class PrevPageAction implements Action {
    private Player owner;

    PrevPageAction(Player owner) { this.owner = owner; }

    public void run() { owner.prevPage(); }
}
