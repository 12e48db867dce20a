/*
 * Raises three spikes under a target over ten updates. On update 6 it applies the hit and floats
 * the damage; at 10 it is finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Spikes that rise from the ground under a target, then sink with the damage shown. */
public final class GroundSpikes extends Sprite {
    private final Actor target;
    private final int damage;
    private int age;

    public GroundSpikes(Actor target) {
        this.target = target;
        this.posX = target.x;
        this.posY = target.y;
        this.damage = target.damage;
    }

    public void update() {
        // The hit lands exactly once, on the sixth update, whatever the damage.
        if (++age == 6) {
            target.applyHit();
            if (damage != 0) {
                Engine.spawner.showText("-" + damage, 0, posX, posY - 15, 1, -2);
            }
        }
        if (age >= 10) {
            finished = true;
        }
    }

    public void draw(Graphics g) {
        // The height grows by 3 up to 15 at age 5, then drops from 16 at age 6 by 4 each update to
        // 0 at age 10.
        int h = age < 6 ? age * 3 : (10 - age) * 4;
        g.setColor(0xC0C0C0);
        for (int i = -1; i <= 1; i++) {
            g.drawLine(posX + i * 5, posY, posX + i * 5, posY - h);
        }
    }
}
