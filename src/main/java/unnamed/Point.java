package unnamed;

/** A point of a path or of a particle trail, with the age of the particle. */
public final class Point {
    public int x;
    public int y;
    public int timer;
    public byte variant;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(int x, int y, int timer) {
        this.x = x;
        this.y = y;
        this.timer = timer;
    }
}
