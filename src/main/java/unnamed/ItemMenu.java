/*
 * Opens a two-entry item menu whose PutInAction and InfoAction both act on this menu's game, then
 * clears the active menu.
 */
package unnamed;

import java.util.Vector;

final class ItemMenu implements Action {
    final Game game;

    ItemMenu(Game game) { this.game = game; }

    public void run() {
        Vector vector = new Vector();
        vector.addElement(new MenuOption("Bỏ vào", new PutInAction(this)));
        vector.addElement(new MenuOption("Thông tin", new InfoAction(this)));
        Engine.menuBox.show(vector, 3);
        Engine.activeMenu = null;
    }
}
