/*
 * Pairs a rendered bitmap with the reflow cursor it shows. Both parts are mutable so the render
 * code can swap bitmaps between buffers and restamp the cursor after each successful draw.
 */
package cn.norvavio.pdf.viewer.reflowrender;

import android.graphics.Bitmap;

import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;

public class PageBuffer {
    private Bitmap bitmap;

    private ReflowCursor page;

    public PageBuffer(Bitmap bitmap, ReflowCursor page) {
        super();
        this.bitmap = bitmap;
        this.page = page;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPage(ReflowCursor page) {
        this.page = page;
    }

    public ReflowCursor getPage() {
        return page;
    }

    /**
     * A fresh back buffer built with a null cursor counts as incomplete until a render stamps it.
     */
    public boolean isIncomplete() {
        return bitmap == null || page == null;
    }

    public String toString() {
        return page != null ? page.toString() : "null";
    }
}
