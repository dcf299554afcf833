/*
 * Shared drawing sizes for annotations; each density-scaled value is computed once, from the
 * screen density, when the class loads.
 */
package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.share.ScreenInfo;

public class AnnotationConstants {
    public static final float[] dashIntervals = new float[]{2, 6, 9, 14};

    /**
     * With a density of 2.0, baseStroke is 2 px, hitSlop is 10 px, and handleSize and cornerRadius
     * are 12 px each.
     */
    public static final float baseStroke = ScreenInfo.getDensity() * 1.0F;
    public static final float hitSlop = ScreenInfo.getDensity() * 5.0F;
    public static final boolean debugMode = false;
    public static final float handleSize = ScreenInfo.getDensity() * 6.0F;
    public static final float cornerRadius = ScreenInfo.getDensity() * 6.0F;
}
