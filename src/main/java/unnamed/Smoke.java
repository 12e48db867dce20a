package unnamed;

import javax.microedition.lcdui.Graphics;

/** A puff of smoke where a shot hit, turned by the shot's heading. */
public final class Smoke extends Sprite {
    private final int transform;
    private int age;

    public Smoke(int x, int y, int transform) {
        this.posX = x;
        this.posY = y;
        this.transform = transform;
    }

    public void update() {
        if (++age >= 8) {
            finished = true;
        }
    }

    public void draw(Graphics g) {
        g.setColor(0xB0B0B0);
        int r = 4 + age * 2;
        g.drawArc(posX - r, posY - r - age, 2 * r, 2 * r, transform * 30, 300);
    }
}
