/*
 * Spark that flies toward a point from 50 px to its right and 150 px above it, speeding up, then
 * plays a short landing animation. In flight it is moved out of Effects.pending into Effects.front
 * on landing, and removes itself from front when the animation ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Spark extends Sprite {
    private int angle;
    private int targetX;
    private int targetY;
    private byte frame;
    private byte speed;
    private boolean landed;
    private SpriteSheet sprites;

    public Spark(SpriteSheet sprites, int tx, int ty) {
        this.sprites = sprites;
        this.angle = 0;
        this.frame = 0;
        this.speed = 10;
        // Aims 10 px above the given point.
        ty -= 10;
        this.targetX = tx;
        this.targetY = ty;
        this.posX = tx + 50;
        this.posY = ty - 150;
        this.speed = (byte) (5 + SpriteRenderer.randomInt(10));
        // y is negated for the angle and again in update, so the angle uses y-up while positions
        // stay screen y-down.
        this.angle = MathUtil.angle(tx - this.posX, -(ty - this.posY));
    }

    public void update() {
        if (!this.landed) {
            // fixed-point step (10 fractional bits) along the launch angle
            int vx = (this.speed * MathUtil.cos(this.angle)) >> 10;
            int vy = (-(this.speed * MathUtil.sin(this.angle))) >> 10;
            this.speed += 2;
            this.posX += vx;
            this.posY += vy;
            // Within 20 px counts as landed; y snaps to the target, x does not.
            if (MathUtil.distance(this.posX, this.posY, this.targetX, this.targetY) <= 20) {
                this.posY = this.targetY;
                this.frame = 4;
                this.landed = true;
                Effects.front.addElement(this);
                Effects.pending.removeElement(this);
            }
        } else {
            // Frames 4 to 11 play, three per sheet row, so rows 1 to 3 show; frame 12 removes it.
            this.frame++;
            if (this.frame >= 12) {
                Effects.front.removeElement(this);
            }
        }
    }

    public void draw(Graphics g) {
        // Row is frame / 3, each 15 px tall and 13 wide; in flight frame stays 0, so row 0.
        g.drawRegion(this.sprites.getImage(0), 0, 15 * (this.frame / 3), 13, 15, 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
    }
}
