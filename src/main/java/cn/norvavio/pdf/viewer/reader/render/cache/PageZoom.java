/*
 * Holds a shared zoom scale and turns screen density into a per-frame pixel value divided by that
 * scale.
 */
package cn.norvavio.pdf.viewer.reader.render.cache;

import android.content.Context;

import cn.norvavio.pdf.share.util.DisplayUtils;

public class PageZoom {
    public static float zoomScale = 10;
    static float pixelsPerFrame;

    public static float computeZoom(Context context) {
        float zoom;
        if (context == null) {
            zoom = 0.0f;
        } else {
            // Density 3 gives 50 here; with zoomScale 10 the result is 5.0.
            float ppf = 16.666666f * DisplayUtils.getDensity(context);
            pixelsPerFrame = ppf;
            zoom = ppf / zoomScale;
        }
        return zoom;
    }

    public static void setZoom(float zoom) {
        zoomScale = zoom;
    }
}
