/*
 * Places a map marker that, while near the camera view, either emits rising sparks (mode not 0) or
 * plays a two-frame looping image (mode 0). When triggersOnTouch is set and the marker's id
 * matches the spawner's selected index, the player coming within 17 of it sends one enter-portal
 * request and holds movement. When the id does not match, the marker instead clears Effects.front
 * on each update for mode 1, or Effects.back for mode 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PickupZone extends Sprite {
    private int animFrame = 0;
    private byte mode = 0;
    /**
     * Spark colours: entries 0 to 3 are picked by remaining life (timer / 10), and entries 4 and 5
     * by variants 5 and 15.
     */
    private static int[] palette = new int[]{15006715, 11598072, 7994363, 4062203, 16383610, 16682106};
    private Vector sparks = new Vector();
    private boolean triggersOnTouch = false;
    private boolean triggered = false;

    public PickupZone(int x, int y, short itemId, byte mode, boolean triggersOnTouch) {
        this.triggersOnTouch = triggersOnTouch;
        this.posX = x;
        this.posY = y;
        this.imageIndex = itemId;
        this.mode = mode;
        this.triggered = false;
    }

    public final void update() {
        int angle;
        int px;
        int py;
        Point pt;
        // While on screen, two sparks are added per update. Each starts on a circle of radius 18
        // around the marker, with its vertical offset cut to two thirds (py - py/3), so the ring
        // is flattened.
        if (this.mode != 0 && this.imageIndex != 0 && this.posX + 20 > Spawner.cameraX && this.posX - 20 < Spawner.cameraX + Engine.screenWidth && this.posY > Spawner.cameraY && this.posY < Spawner.cameraY + Engine.screenHeight) {
            for (int i = 0; i < 2; i++) {
                angle = SpriteRenderer.randomInt(360);
                px = 18 * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
                py = -(18 * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
                py -= py / 3;
                // Life is 15 plus a random amount, and variant selects the special colours used in
                // draw.
                pt = new Point(this.posX + px, this.posY + py, 15 + SpriteRenderer.randomInt(20));
                pt.variant = (byte) SpriteRenderer.randomInt(20);
                this.sparks.addElement(pt);
            }
        }

        if (this.triggersOnTouch) {
            if (this.imageIndex != Engine.spawner.selectedIndex) {
                if (this.mode == 1) {
                    Effects.front.removeAllElements();
                } else if (this.mode == 0) {
                    Effects.back.removeAllElements();
                }
            } else if (!this.triggered && MathUtil.distance(this.posX, this.posY, Engine.spawner.player.x, Engine.spawner.player.y) < 17) {
                PacketSender.getInstance().sendEnterPortal(this.posX, this.posY, this.imageIndex);
                Engine.spawner.target = null;
                PacketSender.getInstance().holdMoves();
                this.triggered = true;
            }
        }
    }

    public final void draw(Graphics g) {
        // draw accepts a marker up to 40 further below the view than update does for spawning
        // sparks.
        if (this.posX + 20 > Spawner.cameraX && this.posX - 20 < Spawner.cameraX + Engine.screenWidth && this.posY > Spawner.cameraY && this.posY - 40 < Spawner.cameraY + Engine.screenHeight) {
            if (this.mode != 0) {
                for (int i = 0; i < this.sparks.size(); i++) {
                    Point pt = (Point) this.sparks.elementAt(i);
                    if (pt.variant == 5) {
                        g.setColor(PickupZone.palette[4]);
                    } else if (pt.variant == 15) {
                        g.setColor(PickupZone.palette[5]);
                    } else {
                        // At timer 34 the colour is entry 3, falling to entry 0 below 10. Each
                        // spark is a 1-pixel-wide streak 1 + timer/3 tall ending at its y, rising
                        // 2 per draw, and it is removed once its timer drops below 0.
                        g.setColor(PickupZone.palette[pt.timer / 10]);
                    }
                    g.fillRect(pt.x, pt.y - (1 + pt.timer / 3), 1, 1 + pt.timer / 3);
                    pt.y -= 2;
                    pt.timer--;
                    if (pt.timer < 0) {
                        this.sparks.removeElementAt(i);
                        i--;
                    }
                }
            } else {
                // animFrame runs from 0 to 11, and animFrame / 6 picks row 0 or 1 of the 39×24
                // zone image, each held for 6 draws.
                g.drawRegion(SpriteRenderer.getZoneImage(), 0, this.animFrame / 6 * 24, 39, 24, 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
                this.animFrame++;
                if (this.animFrame >= 12) {
                    this.animFrame = 0;
                }
            }
        }
    }
}
