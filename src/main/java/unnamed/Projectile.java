/*
 * Each update counts down a start delay, then moves a bolt 12 pixels toward a fixed point. Near
 * it, the bolt finishes, shows the victim's damage as floating text when nonzero, and applies the
 * hit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A bolt that leaves after a delay, flies straight to its target and lands the target's hit. */
public final class Projectile extends Sprite {
    private final int toX;
    private final int toY;
    private final Actor victim;
    private int delay;

    public Projectile(int fromX, int fromY, int toX, int toY, Actor victim, int delay) {
        this.posX = fromX;
        this.posY = fromY - 20;
        this.toX = toX;
        this.toY = toY - 20;
        this.victim = victim;
        this.delay = delay;
    }

    public void update() {
        if (delay > 0) {
            delay--;
            return;
        }
        int dx = toX - posX;
        int dy = toY - posY;
        if (MathUtil.abs(dx) + MathUtil.abs(dy) <= 12) {
            finished = true;
            if (victim.damage != 0) {
                Engine.spawner.showText("-" + victim.damage, 0, victim.x, victim.y + victim.heightOffset - 15, 1, -2);
            }
            victim.applyHit();
            return;
        }
        int d = MathUtil.distance(0, 0, dx, dy);
        // Steps 12 pixels along the line: with dx 30 and dy 40, d is 50, so x moves 7 and y moves
        // 9. d is never zero here, since near points returned above.
        posX += dx * 12 / d;
        posY += dy * 12 / d;
    }

    public void draw(Graphics g) {
        if (delay == 0) {
            g.setColor(0x80FFFF);
            g.fillRect(posX - 2, posY - 2, 4, 4);
        }
    }
}
