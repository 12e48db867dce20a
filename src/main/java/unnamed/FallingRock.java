/*
 * Drops a rock from 80 pixels above its target at 10 pixels per update, so it lands after eight
 * updates. On landing it spawns effect 11, applies the hit to the target and floats the damage as
 * text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A rock that a monster drops on a target: it falls, lands, and shows the damage. */
public final class FallingRock extends Sprite {
    private final Actor target;
    private final int groundY;
    private final int damage;

    public FallingRock(Actor target) {
        this.target = target;
        this.posX = target.x;
        this.posY = target.y - 80;
        this.groundY = target.y;
        // The damage is captured when the rock is made, so it is the value shown on landing even
        // if the target's damage changes meanwhile.
        this.damage = target.damage;
    }

    public void update() {
        posY += 10;
        // Example: target at y 100 starts the rock at 20; after eight updates posY reaches 100 and
        // it lands.
        if (posY >= groundY) {
            finished = true;
            Effects.spawn(posX, groundY - 10, 11);
            target.applyHit();
            if (damage != 0) {
                Engine.spawner.showText("-" + damage, 0, posX, groundY - 15, 1, -2);
            }
        }
    }

    public void draw(Graphics g) {
        g.setColor(0x806040);
        g.fillArc(posX - 5, posY - 5, 10, 10, 0, 360);
    }
}
