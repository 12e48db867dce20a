package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A grid of equal frames cut from one image. Creature effects use rows 0 (behind) and 1
 * (in front) of /res/a<id>.png; equipment parts use one row per heading and one column per
 * walking frame; monster parts use one row per part.
 */
public final class Animation {
    public Vector frames = new Vector();
    public long lastAccess;
    private Image image;
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int rows;

    public Animation(int id) {
        this("a" + id, 21, 2);
    }

    public Animation(String imageName, int columns, int rows) {
        this.image = SpriteRenderer.loadCached(imageName);
        this.columns = columns;
        this.rows = rows;
        if (image != null) {
            cellWidth = image.getWidth() / columns;
            cellHeight = image.getHeight() / rows;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    frames.addElement(new Part(c * cellWidth, r * cellHeight, cellWidth, cellHeight, r * columns + c));
                }
            }
        }
    }

    private void drawCell(Graphics g, int column, int row, int x, int y, int transform, int anchor) {
        if (image == null || column < 0 || row < 0) {
            return;
        }
        g.drawRegion(image, column % columns * cellWidth, row % rows * cellHeight, cellWidth, cellHeight, transform, x, y, anchor);
    }

    public void drawBack(Graphics g, int x, int y, int frame, int transform) {
        drawCell(g, frame, 0, x, y, transform, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void drawFront(Graphics g, int x, int y, int frame, int transform) {
        if (rows > 1) {
            drawCell(g, frame, 1, x, y, transform, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /** One part of a monster: a frame of a row, mirrored when side is negative. */
    public void drawPart(Graphics g, int x, int y, int frame, int part, int side, int scale) {
        int dx = side < 0 ? -cellWidth * scale / 2 : cellWidth * scale / 2;
        drawCell(g, frame, part, x + (part == 1 ? 0 : dx), y, side < 0 ? 2 : 0, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /** An equipment part for a heading and walking frame, standing on x, y. */
    public void draw(Graphics g, int x, int y, int dir, int frame) {
        drawCell(g, frame, dir, x, y, 0, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void drawIcon(Graphics g, int x, int y) {
        drawCell(g, 0, 0, x, y, 0, Graphics.TOP | Graphics.LEFT);
    }
}
