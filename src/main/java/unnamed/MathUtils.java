/*
 * Small float and int helpers for threshold checks, interpolation, floor-style modulo and
 * distances. maxCornerDistance combines distance and max4 to find how far the farthest corner of a
 * rectangle lies from a pivot.
 */
package unnamed;

public final class MathUtils {
    public static final float EPSILON = 1e-4F;

    public static boolean reachesThreshold(float value, float threshold, float epsilon) {
        // Tolerates float rounding; for example, 0.99995 with the 1e-4 epsilon counts as reaching
        // 1.
        return value + epsilon >= threshold;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    public static float lerp(float startValue, float endValue, float amount) {
        return (1f - amount) * startValue + amount * endValue;
    }

    public static int floorModInt(int x, int y) {
        int r = x / y;
        // Steps the truncated quotient down when the signs differ and the division is inexact, so
        // the result takes the divisor's sign: for x=-7 and y=3, r goes from -2 to -3, giving
        // -7+9=2.
        return x - ((x ^ y) < 0 && (r * y != x) ? r - 1 : r) * y;
    }

    public static float floorModFloat(float x, int y) {
        int trunc = (int) (x / y);
        // Float version of the same rule: for x=-1.5 and y=2, trunc is 0 and the signs differ, so
        // the result is -1.5+2=0.5.
        return Math.signum(x) * y < 0 && (trunc * y) != x ? (x - (trunc - 1) * y) : x - trunc * y;
    }

    public static float max4(float a, float b, float c, float d) {
        // On ties a later argument wins; with all four equal, d is returned.
        return (a > b && a > c && a > d) ? a : (b > c && b > d) ? b : (c > d) ? c : d;
    }

    public static float maxCornerDistance(
            float pivotX, float pivotY, float left, float top, float right, float bottom) {
        return max4(
                distance(pivotX, pivotY, left, top),
                distance(pivotX, pivotY, right, top),
                distance(pivotX, pivotY, right, bottom),
                distance(pivotX, pivotY, left, bottom));
    }

}
