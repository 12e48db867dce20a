/*
 * Path from a source to a destination that leaves two sprites, types 52 and 51, at one waypoint
 * per update, then hits its victim at the end. The constructor spaces waypoints evenly; update
 * walks them, puts the exact destination in the last one, marks the trail finished and shows the
 * damage.
 */
package unnamed;

public final class Trail extends Sprite {
    private int[] xs;
    private int[] ys;
    private int dx;
    private int dy;
    private int step;
    private int destX;
    private int destY;
    private Actor victim = null;

    public Trail(int srcX, int srcY, int destX, int destY, Actor victim) {
        this.victim = victim;
        this.posX = srcX;
        this.posY = srcY;
        this.destX = destX;
        this.destY = destY;
        this.dx = this.destX - this.posX;
        this.dy = this.destY - this.posY;
        MathUtil.angle(this.dx, this.dy);
        int distance = Math.abs(this.dx) + Math.abs(this.dy);
        // One waypoint per 30 px of |dx| + |dy|, at least 2: dx 90, dy 30 gives 4 waypoints at 0,
        // 1/4, 1/2 and 3/4 of the way, rounded toward zero.
        int steps = distance / 30;
        if (steps < 2) {
            steps = 2;
        }
        this.xs = new int[steps];
        this.ys = new int[steps];
        for (int i = 0; i < steps; i++) {
            this.xs[i] = this.posX + (i * this.dx) / steps;
            this.ys[i] = this.posY + (i * this.dy) / steps;
        }
    }

    private static void spawnSprite(int x, int y, int type) {
        Effects.add(new Sprite(x, y, type));
    }

    public void update() {
        // Step 0, the source point, never gets sprites.
        if (this.step >= 1) {
            spawnSprite(this.xs[this.step] + 3, this.ys[this.step] + 15, 52);
            spawnSprite(this.xs[this.step], this.ys[this.step], 51);
        }
        if (this.step < this.xs.length) {
            this.step++;
        }
        // With 4 waypoints the fourth update gets here: sprites go at waypoint 3, then again at
        // the destination written over it.
        if (this.step >= this.xs.length) {
            this.step = this.xs.length - 1;
            this.xs[this.step] = this.destX;
            this.ys[this.step] = this.destY;
            spawnSprite(this.xs[this.step] + 3, this.ys[this.step] + 15, 52);
            spawnSprite(this.xs[this.step], this.ys[this.step], 51);
            this.finished = true;
            if (this.victim != null) {
                this.victim.applyHit();
            }
            // No text is shown for zero damage or for the value 2000000.
            if (this.victim != null && this.victim.damage != 0 && this.victim.damage != 2000000) {
                Engine.spawner.showText(new StringBuffer("-").append(this.victim.damage).toString(),
                        0, this.victim.x, this.victim.y + this.victim.heightOffset - 15, 1, -2);
            }
        }
    }
}
