/*
 * Resets the spawner's view, zeroes the owning session's cursor and clears its texts.
 */
package unnamed;

final class ResetListener implements Action {

    private Session owner;

    ResetListener(Session s) {
        owner = s;
    }

    public final void run() {
        Engine.spawner.resetView();
        owner.cursor = 0;
        owner.texts.removeAllElements();
    }
}
