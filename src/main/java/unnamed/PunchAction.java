/*
 * Sends the same inlay request as InlayAction but sets the punch title and turns inlay mode off.
 */
package unnamed;

final class PunchAction implements Action {
    private Spawner owner;

    PunchAction(Spawner owner) { this.owner = owner; }

    public void run() {
        owner.sender.requestInlay(0);
        Player.getInstance().title = "Đục lỗ";
        Player.inlayMode = false;
    }
}
