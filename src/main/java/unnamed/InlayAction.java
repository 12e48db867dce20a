/*
 * Requests inlay data with argument 0, turns Player's inlay mode on and sets the inlay title.
 */
package unnamed;

final class InlayAction implements Action {
    private Spawner owner;

    InlayAction(Spawner owner) { this.owner = owner; }

    public void run() {
        owner.sender.requestInlay(0);
        Player.inlayMode = true;
        Player.getInstance().title = "Khảm";
    }
}
