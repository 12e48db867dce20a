/*
 * Turns its owner's list screen to the next page when run.
 */
package unnamed;

final class NextPageAction implements Action {
    private Player owner;

    NextPageAction(Player owner) { this.owner = owner; }

    public void run() { owner.nextPage(); }
}
