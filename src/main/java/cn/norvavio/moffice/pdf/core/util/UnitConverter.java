package cn.norvavio.moffice.pdf.core.util;

import android.content.res.Resources;

/**
 * Converts density-independent units to pixels of the current display.
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    public static float toPixels(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
