/*
 * Keeps a scrolling pop-up list that shows at most eight rows. show replaces the options and
 * resets the selection. tick reads one key per tick to move the selection with wrap-around,
 * activate it or hide the menu. refresh keeps selectedIndex and the first visible row consistent.
 * draw places the panel bottom left for anchor 3 and centred otherwise.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The pop-up list of MenuOptions that the soft keys open: up and down move, fire or the left
 * soft key ("Chọn") activates the selected entry, the right soft key closes it.
 */
public final class MenuController {
    public Vector optionList = new Vector();
    public int selectedIndex;
    public boolean visible;
    private int anchor;
    private int first;
    private static final int ROWS = 8;
    private static final MenuOption CHOOSE = new MenuOption("Chọn", null);
    private static final MenuOption CLOSE = new MenuOption("Đóng", null);

    public void show(Vector optionList, int anchor) {
        this.optionList = optionList;
        this.anchor = anchor;
        this.selectedIndex = 0;
        this.first = 0;
        // An empty list leaves the menu hidden.
        this.visible = optionList.size() > 0;
    }

    public void hide() {
        visible = false;
    }

    /** Runs the selected entry. */
    static void activate(MenuController menu) {
        if (menu.selectedIndex < 0 || menu.selectedIndex >= menu.optionList.size()) {
            return;
        }
        MenuOption option = (MenuOption) menu.optionList.elementAt(menu.selectedIndex);
        // Hiding comes before the option runs, so an option that calls show again leaves the new
        // list visible.
        menu.visible = false;
        option.run();
    }

    /** Keeps the selection inside the entries after they changed, and shows the menu. */
    public void refresh() {
        if (selectedIndex >= optionList.size()) {
            // On an empty list this gives -1, which the next check turns into 0.
            selectedIndex = optionList.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // Slides the eight-row window to keep the selection in view. For example, selecting 9 with
        // first at 0 makes first 2, showing rows 2 to 9.
        if (selectedIndex < first) {
            first = selectedIndex;
        } else if (selectedIndex >= first + ROWS) {
            first = selectedIndex - ROWS + 1;
        }
        visible = optionList.size() > 0;
    }

    public void tick() {
        if (Engine.isKeyDown(Engine.KEY_UP)) {
            // Up from the top wraps to the last entry, and down from the last wraps to the first.
            selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : optionList.size() - 1;
            refresh();
        } else if (Engine.isKeyDown(Engine.KEY_DOWN)) {
            selectedIndex = selectedIndex < optionList.size() - 1 ? selectedIndex + 1 : 0;
            refresh();
        } else if (Engine.isKeyDown(Engine.KEY_FIRE) || Engine.isKeyDown(Engine.KEY_SOFT_LEFT)) {
            new ActivateAction(this).run();
        } else if (Engine.isKeyDown(Engine.KEY_SOFT_RIGHT)) {
            hide();
        }
    }

    public void draw(Graphics g) {
        int rows = optionList.size() < ROWS ? optionList.size() : ROWS;
        int w = 120;
        // 16 pixels per visible row plus 6 for the border.
        int h = rows * 16 + 6;
        // Anchor 3 pins the panel 2 pixels from the left, just above the 16-pixel soft-key strip.
        int x = anchor == 3 ? 2 : Engine.centerX - w / 2;
        int y = anchor == 3 ? Engine.screenHeight - 16 - h : Engine.centerY - h / 2;
        SpriteRenderer.drawPanel(g, x, y, w, h);
        for (int i = 0; i < rows; i++) {
            int index = first + i;
            if (index == selectedIndex) {
                SpriteRenderer.drawHighlight(g, x + 3, y + 3 + i * 16, w - 6, 16);
            }
            Fonts.normal.drawText(g, ((MenuOption) optionList.elementAt(index)).label, x + 8, y + 5 + i * 16, 0);
        }
        Engine.drawSoftKeys(g, CHOOSE, CLOSE);
    }
}
