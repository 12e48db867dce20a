/*
 * Flies an invisible marker from a start point toward a target actor, moving 10 units per frame
 * and spawning a trail effect at each new position. Once the marker is within 10 units it switches
 * to a burst phase that scatters five effects around the target every other engine tick. It
 * removes itself from Effects.updateList after the fourth burst; draw is empty, so everything seen
 * comes from Effects.spawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HomingEffect extends Sprite {
    private Actor victim;
    private boolean arrived = false;
    private boolean highlight;
    private int frameCount = 0;

    public HomingEffect(Actor target, int x, int y, boolean highlight) {
        super.posX = x;
        super.posY = y;
        this.victim = target;
        this.highlight = highlight;
    }

    public final void update() {
        if (!this.arrived) {
            // move 10 units per frame toward the target
            int angle = MathUtil.angle(this.victim.x - super.posX, -(this.victim.y - super.posY));
            // The >> 10 divides by 1024, so a cosine of 1024 gives a full 10-unit step along x.
            int stepX = 10 * MathUtil.cos(angle) >> 10;
            int stepY = -(10 * MathUtil.sin(angle)) >> 10;
            super.posX += stepX;
            super.posY += stepY;
            Effects.spawn(super.posX, super.posY, this.highlight ? 35 : 4);
            if (MathUtil.distance(super.posX, super.posY, this.victim.x, this.victim.y) <= 10) {
                this.arrived = true;
            }
        } else if (Engine.tick % 2 == 0) {
            byte offsetX;
            for(int i = 0; i < 5; ++i) {
                offsetX = (byte)(20 - SpriteRenderer.randomInt(40));
                byte offsetY = (byte)(10 - SpriteRenderer.randomInt(20));
                Effects.spawn(this.victim.x + offsetX, this.victim.y + offsetY, 35);
            }

            // frameCount counts bursts, not frames: the fourth burst makes it 4 and removes the
            // effect, about eight ticks after arrival.
            ++this.frameCount;
            if (this.frameCount > 3) {
                Effects.updateList.removeElement(this);
            }
        }

    }

    public final void draw(Graphics g) {
    }
}
