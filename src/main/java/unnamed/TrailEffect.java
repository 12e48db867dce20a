/*
 * Effect that waits at its start, then hops one waypoint per update to its destination while
 * cycling three animation rows, and marks itself finished there. Waypoints are spaced as in Trail,
 * but every 20 px.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TrailEffect extends Sprite {
    private int destX;
    private int destY = 0;
    private int step = 0;
    private int[] xs;
    private int[] ys;
    private int dx;
    private int dy;
    private int life;
    private byte animFrame;

    public TrailEffect(int startX, int startY, int destX, int destY) {
        this.posX = startX;
        this.posY = startY;
        this.destX = destX;
        this.destY = destY;
        this.dx = this.destX - this.posX;
        this.dy = this.destY - this.posY;
        MathUtil.angle(this.dx, this.dy);
        int distance = Math.abs(this.dx) + Math.abs(this.dy);
        // dx 60, dy 20 gives 4 waypoints with x offsets 0, 15, 30 and 45.
        int steps = distance / 20;
        if (steps < 2) {
            steps = 2;
        }
        this.xs = new int[steps];
        this.ys = new int[steps];
        for (int i = 0; i < steps; i++) {
            this.xs[i] = this.posX + (i * this.dx) / steps;
            this.ys[i] = this.posY + (i * this.dy) / steps;
        }
        // life counts from 10 down to -1, so the effect stays at the start for 10 updates and
        // first moves on the 11th.
        this.life = 10;
    }

    public void draw(Graphics g) {
        if (SpriteRenderer.getImage(10) != null) {
            // Nothing is drawn until image 10 exists; frame size comes from Trig.spriteSizes for
            // that image.
            g.drawRegion(SpriteRenderer.getImage(10), 0, this.animFrame * Trig.spriteSizes[1][10],
                    Trig.spriteSizes[0][10], Trig.spriteSizes[1][10], 0, this.xs[this.step], this.ys[this.step], Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void update() {
        if (this.life >= 0) {
            this.life--;
        }
        this.animFrame++;
        if (this.animFrame >= 3) {
            this.animFrame = 0;
        }
        if (this.life < 0) {
            if (this.step < this.xs.length) {
                this.step++;
            }
            // Clamped in the same update, so draw never indexes past the end; the last point
            // becomes the exact destination.
            if (this.step >= this.xs.length) {
                this.step = this.xs.length - 1;
                this.xs[this.step] = this.destX;
                this.ys[this.step] = this.destY;
                this.finished = true;
            }
        }
    }
}
