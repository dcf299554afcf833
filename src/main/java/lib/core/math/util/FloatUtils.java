package lib.core.math.util;

/**
 * Comparison of floats with a small tolerance.
 */
public final class FloatUtils {

    private static final float EPSILON = 1e-6f;

    private FloatUtils() {
    }

    /**
     * True when a and b differ by less than 1e-6.
     */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
