/*
 * Moves a short yellow line from attacker toward target, closing a third of the gap each tick.
 * Once it is within 4 pixels it finishes and has the spawner show the damage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A strike flying from an attacker to its target; it shows the damage where it lands. */
public final class DamageArrow extends Sprite {
    private final int toX;
    private final int toY;
    private final int damage;

    public DamageArrow(int fromX, int fromY, int toX, int toY, int damage) {
        this.posX = fromX;
        // Both ends are lifted 20 pixels above the given points.
        this.posY = fromY - 20;
        this.toX = toX;
        this.toY = toY - 20;
        this.damage = damage;
    }

    public void update() {
        // Once each axis gap is under 3 the step becomes 0, but the distance is then under 3, so
        // the test below always ends the flight.
        posX += (toX - posX) / 3;
        posY += (toY - posY) / 3;
        if (MathUtil.distance(posX, posY, toX, toY) < 4) {
            finished = true;
            if (damage != 0) {
                Engine.spawner.showText("-" + damage, 0, toX, toY, 1, -2);
            }
        }
    }

    public void draw(Graphics g) {
        g.setColor(0xFFE040);
        g.drawLine(posX, posY, posX + (toX - posX) / 4, posY + (toY - posY) / 4);
    }
}
