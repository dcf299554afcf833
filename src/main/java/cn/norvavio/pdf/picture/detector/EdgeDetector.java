/*
 * Base for document edge detectors: init and release bracket use, detectCorners finds four corners
 * and cropBitmap cuts the page out by them.
 */
package cn.norvavio.pdf.picture.detector;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.pdf.share.ShareApplication;

public abstract class EdgeDetector {

    protected Context context;

    protected boolean ready = false;

    public EdgeDetector() {
        // The application context is captured at construction, separate from the contexts passed
        // to the methods.
        context = ShareApplication.getInstance();
    }

    public abstract void init();

    public abstract void release();

    /**
     * Corners are eight floats, x then y, for top-left, top-right, bottom-left and bottom-right,
     * as HiaiDetector builds them.
     */
    public abstract float[] detectCorners(Context context, Bitmap source);

    public abstract Bitmap cropBitmap(Context context, Bitmap source, float[] corners);
}
