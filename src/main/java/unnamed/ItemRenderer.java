package unnamed;

import javax.microedition.lcdui.Graphics;

/** Draws item icons, 16 by 16 cells of the sheet /res/items.png, centred on a point. */
public final class ItemRenderer {
    public static void drawIcon(Graphics g, int iconId, int x, int y) {
        javax.microedition.lcdui.Image sheet = SpriteRenderer.loadCached("items");
        if (sheet == null) {
            return;
        }
        int perRow = sheet.getWidth() / 16;
        int cell = iconId % (perRow * (sheet.getHeight() / 16));
        g.drawRegion(sheet, cell % perRow * 16, cell / perRow * 16, 16, 16, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
