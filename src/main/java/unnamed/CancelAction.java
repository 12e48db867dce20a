/*
 * Clears the game menu's option list, reached through PutInAction and ItemMenu, then closes the
 * dialog.
 */
package unnamed;

final class CancelAction implements Action {
    private PutInAction owner;

    CancelAction(PutInAction owner) { this.owner = owner; }

    public void run() {
        owner.owner.game.menu.optionList.clear();
        Engine.closeDialog();
    }
}
