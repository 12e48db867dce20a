package unnamed;

/**
 * The path of a homing missile: it leaves at an angle and turns toward its target a little on
 * each step until it reaches it. frame and transform say how its sprite is drawn.
 */
public final class Trajectory {
    public int x;
    public int y;
    public boolean finished;
    public int frame;
    public int transform;
    private int angle;
    private int speed;
    private Actor target;
    private int steps;

    public void launch(int type, int startX, int startY, int heading, Actor target) {
        this.x = startX;
        this.y = startY;
        this.target = target;
        this.speed = type == 5 ? 12 : 8;
        this.finished = false;
        this.steps = 0;
    }

    public void setAngle(int angle) {
        this.angle = MathUtil.normalizeAngle(angle);
    }

    public void update() {
        if (finished) {
            return;
        }
        int want = MathUtil.angle(target.x - x, -(target.y - 10 - y));
        int turn = MathUtil.normalizeAngle(want - angle);
        if (turn > 180) {
            turn -= 360;
        }
        angle = MathUtil.normalizeAngle(angle + (turn > 30 ? 30 : turn < -30 ? -30 : turn));
        x += speed * MathUtil.cos(angle) >> 10;
        y -= speed * MathUtil.sin(angle) >> 10;
        frame = (frame + 1) % 3;
        transform = angle > 90 && angle < 270 ? 2 : 0;
        if (MathUtil.distance(x, y, target.x, target.y - 10) <= speed || ++steps > 60) {
            finished = true;
        }
    }
}
