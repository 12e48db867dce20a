/*
 * Provides integer-only geometry: a 360-entry sine table built once, an angle finder that tests
 * every degree, an integer square-root distance and a four-way heading between actors.
 */
package unnamed;

/** Whole-number trigonometry: angles in degrees, sine and cosine scaled by 1024. */
public final class MathUtil {
    private static final int[] SIN = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            // Rounded to the nearest whole number, so sin 30 gives 512 and sin 90 gives 1024.
            SIN[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 1024 + 0.5);
        }
    }

    public static int normalizeAngle(int angle) {
        angle %= 360;
        // Java's % keeps the sign, so -90 % 360 is -90, which is lifted to 270.
        return angle < 0 ? angle + 360 : angle;
    }

    public static int sin(int angle) {
        return SIN[normalizeAngle(angle)];
    }

    public static int cos(int angle) {
        return SIN[normalizeAngle(angle + 90)];
    }

    /** The angle of a vector whose y grows upward, 0 to 359. */
    public static int angle(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        // Picks the degree whose unit vector has the largest dot product with dx, dy, for example
        // 0, 5 gives 90. Ties keep the lower angle, and each call costs 360 steps.
        for (int a = 0; a < 360; a++) {
            long dot = (long) dx * cos(a) + (long) dy * sin(a);
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        long dx = x1 - x2;
        long dy = y1 - y2;
        long sq = dx * dx + dy * dy;
        long r = 0;
        // Bit-by-bit square root rounded down, starting from the largest power of four not above
        // sq. For example, points 3, 4 apart give 5 and points 1, 1 apart give 1.
        long bit = 1L << 40;
        while (bit > sq) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (sq >= r + bit) {
                sq -= r + bit;
                r = (r >> 1) + bit;
            } else {
                r >>= 1;
            }
            bit >>= 2;
        }
        return (int) r;
    }

    /** The heading (0 down, 1 up, 2 left, 3 right) from one actor toward another. */
    public static short directionTo(Actor from, Actor to) {
        int dx = to.x - from.x;
        int dy = to.y - from.y;
        // Equal |dx| and |dy| give a vertical heading.
        if (abs(dx) > abs(dy)) {
            return (short) (dx > 0 ? 3 : 2);
        }
        return (short) (dy > 0 ? 0 : 1);
    }
}
