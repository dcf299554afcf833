package cn.norvavio.pdf.reader.util;

/**
 * Float comparison with a small tolerance.
 */
public class FloatUtil {

    private static final float EPSILON = 1e-6f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
