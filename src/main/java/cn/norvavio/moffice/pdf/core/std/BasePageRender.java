/*
 * Shared base for page renderers that run as Runnables. init stores the page and intent, then asks
 * the subclass for a native render handle built from the page's own handle. getTransformedBounds
 * and clipToBounds work out where the page lands on a target bitmap. reset clears every field so
 * the object can be given init again.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.util.UnitConverter;

public abstract class BasePageRender implements Runnable {
    /**
     * Single stateless instance that setCallback uses in place of a null callback.
     */
    private static final CompletionCallback noOpCallback = new NoOpCallback();
    
    public static final float defaultMargin = UnitConverter.toPixels(20);
    protected static final Matrix identityMatrix = new Matrix();
    
    protected PDFPage page;
    protected PDFRenderIntent intent;
    protected CompletionCallback callback;
    
    protected long nativeHandle;

    protected abstract long createNativeHandle(long pageHandle);

    /**
     * Maps the page size through m. A 600x800 page under a 2x scale gives (0, 0, 1200, 1600).
     */
    protected RectF getTransformedBounds(Matrix m) {
        final RectF r = new RectF();
        page.copyPageSize(r);
        m.mapRect(r);
        return r;
    }

    /**
     * Clamps r into [0, w] x [0, h]. With w=200, h=800, r=(-10, 5, 300, 900) becomes (0, 5, 200,
     * 800). A rect wholly to the right, such as left 250, becomes left 250, right 200, which has
     * negative width.
     */
    protected RectF clipToBounds(RectF r, int w, int h) {
        final RectF cr = new RectF();
        cr.left = Math.max(r.left, 0);
        cr.top = Math.max(r.top, 0);
        cr.right = Math.min(r.right, w);
        cr.bottom = Math.min(r.bottom, h);
        return cr;
    }
    
    protected void init(PDFPage page, PDFRenderIntent intent) {
        this.page = page;
        this.intent = intent;
        this.nativeHandle = createNativeHandle(this.page.getNativeHandle());
    }
    
    public void setCallback(CompletionCallback callback) {
        // Null is replaced by the no-op callback, so after this call callback is never null until
        // reset.
        this.callback = callback != null ? callback : noOpCallback;
    }

    public abstract boolean isRendering();

    public void reset() {
        callback = null;
        page = null;
        intent = null;
        nativeHandle = 0;
    }

    static class NoOpCallback implements CompletionCallback {
        @Override
        public void onComplete() {
        }
    }
}
