package cn.norvavio.pdf.viewer.annotation.common;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import base.lib.core.DebugConfig;
import app.debug.DebugChecks;
import cn.norvavio.pdf.share.util.DisplayUtils;

/**
 * this class tracks the annotation changed region
 *
 */
public class DirtyRectTracker {

    protected static final boolean DEBUG = DebugConfig.enabled;

    /**
     * it tracks the dirty rect
     */
    private RectF dirtyRect = null;

    /**
     * all annotations should not be out of this rect;
     */
    protected RectF pageRect = null;


    /**
     * init
     *
     * @param context context
     */
    public DirtyRectTracker(final Context context) {
        // dirtyRect must exist before reset, which writes into it.
        dirtyRect = new RectF();
        reset();
        final DisplayMetrics metrics = DisplayUtils.getRealMetrics(context.getApplicationContext());
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The page bounds are the display metrics of the application context, starting at 0,0.
        pageRect = new RectF(0, 0, width, height);
    }


    /**
     * return that is the dirty rect valid : the dirty rect contains by page rect
     */
    private boolean isDirtyInPage() {
        return pageRect.contains(dirtyRect);
    }

    /**
     * @return dirty rect
     */
    public RectF getDirtyRect() {
        // Returns a copy, so callers never get the internal rect.
        final RectF result = new RectF();
        if (isDirtyInPage()) {
            result.set(dirtyRect);
        }
        return result;
    }

    /**
     * Expand the dirty rect to include the point;
     * */
    public void expandDirtyPoint(float x, float y) {
        DebugChecks.setVerbose(pageRect.contains(x, y));
        // While the tracked rect is outside the page, left and top are compared against the page's
        // far edges, so the first point always sets them. Example: after reset, point (10, 20)
        // gives the rect (10, 20, 10, 20).
        final float left = isDirtyInPage() ? dirtyRect.left : pageRect.right;
        final float top = isDirtyInPage() ? dirtyRect.top : pageRect.bottom;

        if (x < left) {
            dirtyRect.left = x;
        }
        if (x > dirtyRect.right) {
            dirtyRect.right = x;
        }
        if (y < top) {
            dirtyRect.top = y;
        }
        if (y > dirtyRect.bottom) {
            dirtyRect.bottom = y;
        }
    }

    /**
     * Expand the dirty rect to include the rectF;
     * */
    public void expandDirtyRect(RectF rect) {
        DebugChecks.setVerbose(pageRect.contains(rect));
        // Same seeding as expandDirtyPoint, so the first rect after reset always sets left and
        // top.
        final float left = isDirtyInPage() ? dirtyRect.left : pageRect.right;
        final float top = isDirtyInPage() ? dirtyRect.top : pageRect.bottom;
        if (rect.left < left) {
            dirtyRect.left = rect.left;
        }
        if (rect.right > dirtyRect.right) {
            dirtyRect.right = rect.right;
        }
        if (rect.top < top) {
            dirtyRect.top = rect.top;
        }

        if (rect.bottom > dirtyRect.bottom) {
            dirtyRect.bottom = rect.bottom;
        }
    }


    /**
     * reset the dirty rect ;
     */
    public void reset() {
        // A left and top of -1 lie outside pageRect, so isDirtyInPage is false and getDirtyRect
        // returns an empty rect until the first expand.
        dirtyRect.set(-1, -1, 0, 0);
    }


}
