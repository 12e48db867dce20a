/*
 * Draws a creature image from a cache shared by index, loading each icon only once, and alternates
 * between two frames while state is 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The creature a player has turned into: drawn instead of the player's parts. */
public final class SummonBar {
    public static Image[] icons = new Image[8];
    public int iconIndex;
    public short dir;
    public byte state;
    private int frame;

    public SummonBar(int iconIndex) {
        this.iconIndex = iconIndex;
        if (icons[iconIndex] == null) {
            icons[iconIndex] = SpriteRenderer.loadCached("summon" + iconIndex);
        }
    }

    public void update() {
        frame = (frame + 1) % 2;
    }

    public void draw(Graphics g, int x, int y) {
        Image image = icons[iconIndex];
        int w = image.getWidth() / 2;
        int h = image.getHeight() / 4;
        // The image is a 2-by-4 grid: the column is the frame, the row is dir mod 4, and it is
        // anchored at the bottom centre of x, y.
        g.drawRegion(image, (state == 1 ? frame : 0) * w, dir % 4 * h, w, h, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
