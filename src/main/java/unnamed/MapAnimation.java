/*
 * Map entity that plays an AnimationSet once, one frame per update, then removes itself from the
 * spawner's entity list; an unknown animation id removes it at once. Type 0 animations follow the
 * entity named by ownerId at a fixed offset, others stay at their own x and y. Each frame is drawn
 * as image regions found by part id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MapAnimation extends MapEntity {
    public short animId;
    public short offsetX;
    public short offsetY = 0;
    public short ownerId;
    public byte type;
    private byte frame;

    public MapAnimation() {
        this.offsetX = 0;
        this.lifetime = 100;
        this.frame = 0;
    }

    public void update() {
        AnimationSet anim = AnimationRegistry.find(this.animId);
        if (anim != null) {
            this.frame++;
            // With 3 frame indices, frames 0, 1 and 2 are shown and the third update, reaching
            // frame 3, removes it.
            if (this.frame < anim.frameIndices.length) {
                return;
            }
        }
        this.remove();
    }

    public void draw(Graphics g) {
        AnimationSet anim = AnimationRegistry.find(this.animId);
        if (anim != null) {
            if (this.type == 0) {
                MapEntity target = Engine.spawner.findEntity(this.ownerId);
                // If the owner is not found, the last computed position is kept.
                if (target != null) {
                    this.x = (short) (target.x + this.offsetX);
                    this.y = (short) (target.y + this.offsetY);
                }
            }
            int px = this.x;
            int py = this.y;
            AnimationFrame frame = anim.frames[anim.frameIndices[this.frame]];
            for (int j = 0; j < frame.offsetXs.length; j++) {
                byte partId = frame.partIds[j];
                Part part = null;
                // Linear search by part id; the first match wins.
                for (int k = 0; k < anim.parts.length; k++) {
                    if (anim.parts[k].partId == partId) {
                        part = anim.parts[k];
                        break;
                    }
                }
                g.drawRegion(anim.image, part.srcX, part.srcY, part.width, part.height, 0,
                        px + frame.offsetXs[j], py + frame.offsetYs[j], 0);
            }
        }
    }

    private void remove() {
        Engine.spawner.entities.removeElement(this);
    }

    /**
     * Ignores its arguments; position comes from x and y, or from the owner in draw.
     */
    public void setPosition(short x, short y) {}
}
