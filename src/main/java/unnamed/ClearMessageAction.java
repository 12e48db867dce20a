/*
 * Dismisses whatever menu is active by clearing Engine.activeMenu; the screen is ignored.
 */
package unnamed;

final class ClearMessageAction implements Action {
    ClearMessageAction(MenuScreen screen) {}

    public void run() { Engine.activeMenu = null; }
}
