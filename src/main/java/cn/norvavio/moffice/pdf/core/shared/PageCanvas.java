package cn.norvavio.moffice.pdf.core.shared;

import android.graphics.Canvas;

/**
 * Pooled canvas that copies rendered slices into a page bitmap. reset() detaches the bitmap, which
 * also drops the clip and matrix, so a pooled instance starts clean.
 */
public class PageCanvas extends Canvas {

    public void reset() {
        setBitmap(null);
    }
}
