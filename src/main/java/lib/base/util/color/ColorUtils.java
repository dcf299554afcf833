package lib.base.util.color;

import android.graphics.Color;

/**
 * Color helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The color with its alpha multiplied by the factor (0..1): 0xFF0887F0 with 0.5 gives
     * 0x800887F0.
     */
    public static int applyAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
