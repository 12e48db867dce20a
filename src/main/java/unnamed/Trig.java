/*
 * Projectile sprite that travels a precomputed straight path toward a target actor and applies hit
 * effects when it arrives. init splits the distance into points about 20 units apart, and uses
 * findArcIndex on the travel angle to pick a sprite row and image transform. update advances one
 * point per call; at the end it shows damage and message popups, runs the target's kill or release
 * hook, spawns effects for the projectile kind and sets finished. init must run before update or
 * draw, because both read pointX and pointY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Trig extends Sprite {
    private int[] pointX;
    private int[] pointY;
    private int spriteRow;
    private int transform;
    private int stepIndex;
    private int damage;
    private byte popupKind;
    public byte effectType = -1;
    private Actor target;
    private int kind;
    private int arcIndex;
    /**
     * Sector bounds in degrees: sector i spans arcTable[i] to arcTable[i+1], and the last span,
     * 345 to 370, wraps back to sector 0.
     */
    private static int[] arcTable = new int[]{0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
    public static final byte[][] spriteSizes = new byte[][]{{16, 24, 36, 24, 24, 36, 17, 28, 28, 73, 32, 14, 21, 56, 56, 42, 46, 24, 29, 32}, {16, 24, 36, 24, 24, 36, 17, 28, 28, 73, 32, 13, 16, 54, 54, 41, 50, 24, 28, 32}};
    public static final int[] transforms = new int[]{0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
    /**
     * Indexed by sector, together with transforms, so each of the 16 sectors gets a row of the
     * sprite sheet and a rotation or mirror.
     */
    public static final byte[] spriteRows = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    private byte animFrame;

    public Trig(int kind) {
        this.kind = kind;
    }

    public final void setFrame(int frame) {
    }

    public final void draw(Graphics g) {
        Image image;
        if ((image = SpriteRenderer.getImage(this.kind)) != null) {
            // Kinds 16 and 18 pick their row from animFrame and are never transformed; only kind
            // 18 advances animFrame, so kind 16 always shows row 0.
            if (this.kind == 18 || this.kind == 16) {
                g.drawRegion(image, 0, this.animFrame * spriteSizes[1][this.kind], spriteSizes[0][this.kind], spriteSizes[1][this.kind], 0, this.pointX[this.stepIndex], this.pointY[this.stepIndex], Graphics.HCENTER | Graphics.VCENTER);
                return;
            }

            g.drawRegion(image, 0, this.spriteRow * spriteSizes[1][this.kind], spriteSizes[0][this.kind], spriteSizes[1][this.kind], this.transform, this.pointX[this.stepIndex], this.pointY[this.stepIndex], Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    public final void init(int type, int startX, int startY, int damage, byte popupKind, Actor source, Actor target) {
        this.popupKind = popupKind;
        this.target = target;
        this.damage = damage;
        int dx = target.x - startX;
        int dy = target.y + target.heightOffset - startY;
        // Types 7 and 8 aim at a point offset from the target rather than at its centre.
        if (type == 7) {
            dx = target.x + 10 - startX;
            dy = target.y + target.heightOffset - startY;
        } else if (type == 8) {
            dx = target.x - 10 - startX;
            dy = target.y - 10 + target.heightOffset - startY;
        }

        // one path point per 20 units of distance, at least two
        int steps;
        // The count is the Manhattan distance over 20. For example, dx 90 and dy -30 give 120/20 =
        // 6 points, and point 3 lies at start + (45, -15). Anything under 40 still gets 2 points.
        if ((steps = (MathUtil.abs(dx) + MathUtil.abs(dy)) / 20) < 2) {
            steps = 2;
        }

        this.pointX = new int[steps];
        this.pointY = new int[steps];
        // Filling starts at index 1 because update moves stepIndex forward before the arrival
        // check.
        for(int i = 1; i < steps; ++i) {
            this.pointX[i] = startX + i * dx / steps;
            this.pointY[i] = startY + i * dy / steps;
        }

        // For example, an angle of 100 falls in sector 4 (75 to 105), which gives sprite row 0 and
        // transform 6.
        this.arcIndex = findArcIndex(MathUtil.angle(dx, -dy));
        this.spriteRow = spriteRows[this.arcIndex];
        this.transform = transforms[this.arcIndex];
    }

    public static int findArcIndex(int angle) {
        for(int i = 0; i < arcTable.length - 1; ++i) {
            if (angle >= arcTable[i] && angle <= arcTable[i + 1]) {
                // The scan returns the first match, so an angle exactly on a bound, such as 15,
                // goes to the lower sector; i of 16 folds back to 0.
                return i >= 16 ? 0 : i;
            }
        }

        return 0;
    }

    public final void update() {
        if (this.kind == 18) {
            // Only kind 18 cycles its frame, through 0..3.
            this.animFrame = (byte)((this.animFrame + 1) % 4);
        }

        ++this.stepIndex;
        // stepIndex is clamped at the path length, so once it is reached every later call takes
        // the arrival branch again.
        if (this.stepIndex >= this.pointX.length) {
            this.stepIndex = this.pointX.length;
        }

        if (this.stepIndex == this.pointX.length) {
            // A damage of 0 or 2000000 shows no damage number.
            if (this.damage != 0 && this.damage != 2000000) {
                Engine.spawner.showText((new StringBuffer()).append("-").append(this.damage).toString(), 0, this.target.x, this.target.y + this.target.heightOffset - 15, 1, -2);
            }

            if (this.popupKind != 0 && this.popupKind < EnterInfo.messages.length) {
                Engine.spawner.showText(EnterInfo.messages[this.popupKind], 0, this.target.x, this.target.y + this.target.heightOffset - 15, 2, -2);
            }

            this.target.hitState = 2;
            // Only team-1 targets are cast to Event: popup kind 0 kills them with effect 11, and
            // kind 2 releases them with effect 12.
            if (this.target.team == 1) {
                if (this.popupKind == 0) {
                    ((Event)this.target).onKill();
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 11);
                } else if (this.popupKind == 2) {
                    ((Event)this.target).onRelease();
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 12);
                }
            }

            // Popup kind 1 skips all the impact effects below.
            if (this.popupKind != 1) {
                if (this.kind == 1) {
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 9);
                }

                if (this.kind == 2) {
                    Effects.spawn(this.target.x - 10, this.target.y + this.target.heightOffset, 16);
                    Effects.spawn(this.target.x + 10, this.target.y + this.target.heightOffset, 16);
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 16);
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 16);
                }

                if (this.kind == 5) {
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 30);
                }

                if (this.kind == 7) {
                    Smoke smoke;
                    // The smoke goes to both the draw and update lists and keeps the projectile's
                    // transform for its orientation.
                    Effects.front.addElement(smoke = new Smoke(this.target.x, this.target.y + this.target.heightOffset, this.transform));
                    Effects.updateList.addElement(smoke);
                }

                if (this.kind == 8) {
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 11);
                }

                if (this.kind == 13) {
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 50);
                }

                if (this.kind == 18) {
                    Effects.spawn(this.target.x, this.target.y + this.target.heightOffset - 10, 50);
                }

                if (this.effectType != -1) {
                    Sprite sprite;
                    (sprite = new Sprite(this.target.x, this.target.y - this.target.bubbleHeight / 2, this.effectType)).loopCounter = this.effectType == 30 ? (byte)0 : (byte)1;
                    Effects.front.addElement(sprite);
                }
            }

            this.finished = true;
        }
    }
}
