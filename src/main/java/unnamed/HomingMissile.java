/*
 * Animates a projectile that follows a Trajectory and is drawn as two heads, or four for a doubled
 * type 5, weaving around its path. The constructor launches the trajectory. Each update copies the
 * trajectory's position, places the heads perpendicular to the direction of travel at a distance
 * that swings back and forth, and records their points as trail marks. When the trajectory
 * finishes, update spawns an impact effect, removes the missile from Effects.front, calls onResume
 * on the victim and shows up to two labels. draw ages and prunes the trail marks and draws the
 * heads until the trajectory finishes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HomingMissile extends Sprite {
    private Trajectory projectile;
    /**
     * Signed distance of the heads from the path. update changes it by 3 times speedDelta each
     * time (see update).
     */
    private int speed = 7;
    private int speedDelta = -1;
    /**
     * Position from the previous update, used to find the direction of travel.
     */
    private int lastX;
    private int lastY;
    private int p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y;
    private Vector trails = new Vector();
    /**
     * Texts shown at the impact point: entry 0 with style 1 and entry 1 with style 2. Null entries
     * are skipped.
     */
    public String[] labels;
    private Actor victim;
    /**
     * When set on a type 5 missile, it adds a second pair of heads.
     */
    boolean doubled;

    public HomingMissile(int startX, int startY, Actor source, Actor target, byte type) {
        this.imageIndex = type;
        this.victim = target;
        this.projectile = new Trajectory();
        this.lastX = startX;
        this.lastY = startY;

        // Type 5 starts at the target and aims at a new Actor placed 200 above it. That actor also
        // becomes the victim, so onResume goes to it, not to the real target.
        Actor aimTarget = type == 5 ? new Actor() : target;
        if (type == 5) {
            this.lastX = target.x;
            this.lastY = target.y;
            aimTarget.x = (short) this.lastX;
            aimTarget.y = (short) (this.lastY - 200);
            this.victim = aimTarget;
            this.projectile.launch(type, this.lastX, this.lastY, target.dir, aimTarget);
            // The angle call takes dy negated because screen y grows downward. The start angle is
            // the bearing from the current posX/posY, turned by -45 here and by -180 for other
            // types.
            int ang = MathUtil.angle(this.lastX - this.posX, -(this.lastY - this.posY));
            this.projectile.setAngle(MathUtil.normalizeAngle(ang - 45));
        } else {
            this.projectile.launch(type, startX, startY, source.dir, aimTarget);
            int ang = MathUtil.angle(startX - this.posX, -(startY - this.posY));
            this.projectile.setAngle(MathUtil.normalizeAngle(ang - 180));
        }

        // Both labels start null, so nothing is shown on impact unless they are set.
        this.labels = new String[2];
    }

    public final void update() {
        if (this.projectile != null) {
            this.projectile.update();
            if (this.projectile.finished) {
                if (this.imageIndex != 5) {
                    // Type 4 lands with effect 30, other types with effect 28, and type 5 with
                    // none.
                    Effects.spawnBehind(this.projectile.x, this.projectile.y, this.imageIndex == 4 ? 30 : 28);
                }
                Effects.front.removeElement(this);
                this.victim.onResume();
                if (this.labels[0] != null) {
                    Engine.spawner.showText(this.labels[0], 0, this.posX, this.posY - 15, 1, -2);
                }
                if (this.labels[1] != null) {
                    Engine.spawner.showText(this.labels[1], 0, this.posX, this.posY - 15, 2, -2);
                }
            } else {
                // raw is the bearing from the new position back to the previous one, and raw ±90
                // gives the two perpendicular directions for the heads.
                this.posX = this.projectile.x;
                this.posY = this.projectile.y;

                int vx2, raw;
                int angle = MathUtil.normalizeAngle((raw = MathUtil.angle(this.lastX - this.posX, -(this.lastY - this.posY))) + 90);
                // Multiplying cos and sin by speed and shifting right by 10 treats them as
                // fixed-point values scaled by 1024. sin is negated to turn it back into screen y.
                int vx = this.speed * MathUtil.cos(angle) >> 10;
                int vy = (-(this.speed * MathUtil.sin(angle))) >> 10;
                this.p1x = this.posX + vx;
                this.p1y = this.posY + vy;

                angle = MathUtil.normalizeAngle(raw - 90);
                vx = this.speed * MathUtil.cos(angle) >> 10;
                vy = (-(this.speed * MathUtil.sin(angle))) >> 10;
                this.p2x = this.posX + vx;
                this.p2y = this.posY + vy;

                // The extra pair sits at raw ±135, moved 10 right and 10 up.
                if (this.imageIndex == 5 && this.doubled) {
                    angle = MathUtil.normalizeAngle(raw + 135);

                    vx2 = this.speed * MathUtil.cos(angle) >> 10;
                    int vy2 = (-(this.speed * MathUtil.sin(angle))) >> 10;
                    this.p3x = this.posX + vx2 + 10;
                    this.p3y = this.posY + vy2 - 10;

                    angle = MathUtil.normalizeAngle(raw - 135);
                    vx2 = this.speed * MathUtil.cos(angle) >> 10;
                    vy2 = (-(this.speed * MathUtil.sin(angle))) >> 10;
                    this.p4x = this.posX + vx2 + 10;
                    this.p4y = this.posY + vy2 - 10;
                }

                // speed walks 7, 4, 1, -2, -5, -8, -11, then turns because its magnitude passes 9,
                // and climbs back to 10 before turning again. While it is negative the heads swap
                // sides, so they cross the path.
                this.speed += this.speedDelta * 3;
                if (MathUtil.abs(this.speed) > 9) {
                    this.speedDelta = -this.speedDelta;
                }

                // One trail mark is added per head per update, each starting at timer 0.
                Point pt = new Point(this.p1x, this.p1y, 0);
                this.trails.addElement(pt);
                pt = new Point(this.p2x, this.p2y, 0);
                this.trails.addElement(pt);

                if (this.imageIndex == 5 && this.doubled) {
                    pt = new Point(this.p3x, this.p3y, 0);
                    this.trails.addElement(pt);
                    pt = new Point(this.p4x, this.p4y, 0);
                    this.trails.addElement(pt);
                }

                // Stored after the heads are placed, so the next update measures travel over this
                // step.
                this.lastX = this.posX;
                this.lastY = this.posY;
            }
        }
    }

    public final void draw(Graphics g) {
        if (this.imageIndex == 4) {
            // Trail marks age in draw, not in update. Type 4 plays image 29's 11-pixel frames from
            // row 17 down to 0 over 18 draws. Other types play image 8's 10-pixel rows 0 to 9 over
            // 10 draws. When a mark expires it is removed and i is stepped back.
            for (int i = 0; i < this.trails.size(); i++) {
                Point pt = (Point) this.trails.elementAt(i);
                SpriteRenderer.drawFrame(g, 29, 0, (17 - pt.timer) * 11, 11, 11, pt.x, pt.y, Graphics.HCENTER | Graphics.VCENTER);
                pt.timer++;
                if (pt.timer >= 18) {
                    this.trails.removeElement(pt);
                    i--;
                }
            }
        } else {
            for (int i = 0; i < this.trails.size(); i++) {
                Point pt = (Point) this.trails.elementAt(i);
                SpriteRenderer.drawFrame(g, 8, 0, pt.timer * 10, 10, 10, pt.x, pt.y, Graphics.HCENTER | Graphics.VCENTER);
                pt.timer++;
                if (pt.timer >= 10) {
                    this.trails.removeElement(pt);
                    i--;
                }
            }
        }

        // Heads are drawn at p1 and p2 rather than at posX/posY, using the trajectory's frame row
        // and transform. Type 5 is checked against its own image but draws with image 3.
        if (SpriteRenderer.getImage(this.imageIndex) != null && !this.projectile.finished) {
            if (this.imageIndex == 5) {
                Image icon = SpriteRenderer.getImage(3);
                if (icon != null) {
                    g.drawRegion(icon, 0, this.projectile.frame * 24, 24, 24, this.projectile.transform, this.p1x, this.p1y, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawRegion(icon, 0, this.projectile.frame * 24, 24, 24, this.projectile.transform, this.p2x, this.p2y, Graphics.HCENTER | Graphics.VCENTER);

                    if (this.doubled) {
                        g.drawRegion(icon, 0, this.projectile.frame * 24, 24, 24, this.projectile.transform, this.p3x, this.p3y, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawRegion(icon, 0, this.projectile.frame * 24, 24, 24, this.projectile.transform, this.p4x, this.p4y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
            } else {
                Image icon = SpriteRenderer.getImage(this.imageIndex);
                if (icon != null) {
                    g.drawRegion(icon, 0, this.projectile.frame * 24, 24, 24, this.projectile.transform, this.p1x, this.p1y, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawRegion(icon, 0, this.projectile.frame * 24, 24, 24, this.projectile.transform, this.p2x, this.p2y, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }
}
