/*
 * Shows the shop inside the shared Dialog. open builds the screen with buy and close options and
 * makes the dialog the active menu. update moves the selection with the up and down keys. draw
 * paints a four-row window of item names and, below it, stats of the selected potion, read through
 * one reused GameItem.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The shop in a dialog: the potions for sale (up and down), their stats and price. */
public final class ShopScreen extends Screen {
    /**
     * Index into SpriteRenderer.shopItems; update keeps it between 0 and length - 1, and it stays
     * 0 when the list is empty.
     */
    public int selected;
    /**
     * Reused on every draw: its index is set to the selection just before its stats text is read.
     */
    private final GameItem shown = new GameItem();

    public static void open() {
        Dialog d = Dialog.getInstance();
        ShopScreen shop = new ShopScreen();
        d.showScreen("Cửa hàng", shop, new MenuOption("Mua", new Buy(shop)), null);
        // Set after showScreen, which was given null for the right option.
        d.rightOption = new MenuOption("Đóng", new CloseAction(d));
        Engine.activeMenu = d;
    }

    public ShopScreen() {
        shown.kind = 4;
        shown.owned = true;
    }

    public void close() {
        // Clears the active menu only while the dialog still holds it, so a menu opened since is
        // left in place.
        if (Engine.activeMenu == Dialog.getInstance()) {
            Engine.activeMenu = null;
        }
    }

    public void update() {
        int n = SpriteRenderer.shopItems.length;
        if (Engine.isKeyDown(Engine.KEY_UP) && selected > 0) {
            selected--;
        } else if (Engine.isKeyDown(Engine.KEY_DOWN) && selected < n - 1) {
            selected++;
        }
    }

    public void draw(Graphics g) {
        // The window holds four rows and keeps the selection on the last one once it passes row 3:
        // selected 5 gives first 2, rows 2 to 5, and the highlight at 18 + 3 * 13 = 57.
        int first = Math.max(0, selected - 3);
        for (int i = first; i < SpriteRenderer.shopItems.length && i < first + 4; i++) {
            if (i == selected) {
                SpriteRenderer.drawHighlight(g, 0, 18 + (i - first) * 13, 140, 13);
            }
            Fonts.normal.drawText(g, SpriteRenderer.shopItems[i].name, 2, 18 + (i - first) * 13, 0);
        }
        if (SpriteRenderer.shopItems.length > 0 && ItemBag.bags.length > selected) {
            shown.index = (byte) selected;
            String[] lines = SpriteRenderer.split(shown.getStatsText(), '\n');
            for (int i = 1; i < lines.length && i < 4; i++) {
                Fonts.colored[1].drawText(g, lines[i], 2, 60 + i * 12, 0);
            }
        }
    }

    /** Buys an amount of the selected potion. */
    static final class Buy implements Action {
        private final ShopScreen shop;

        Buy(ShopScreen shop) {
            this.shop = shop;
        }

        public void run() {
            // Reads shop.selected when the option runs, so the prompt gets the row selected at the
            // moment buy is pressed.
            new AmountPromptAction(Player.getInstance(), shop.selected).run();
        }
    }
}
