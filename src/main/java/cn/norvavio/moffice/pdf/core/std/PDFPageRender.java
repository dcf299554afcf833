/*
 * Renders a page region into the bitmap held by a PDFRenderIntent. run checks the page's load
 * state and maps the page through the intent matrix. It clips the result to the target bitmap and
 * the optional visible area, renders into a pooled scratch bitmap, and copies that through a
 * shared PageCanvas clipped to the same rectangle. Native calls go start, an optional continue
 * with two pauser handles, then close. Both exits of run end with notifyCallback and release,
 * which removes the task from the page, destroys the pausers and returns this object to
 * ObjectPools.renderPool.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.pool.ObjectPools;
import cn.norvavio.moffice.pdf.core.shared.PageCanvas;

public class PDFPageRender extends BasePageRender {
    protected RenderPauser pauser;
    protected RenderPauser altPauser;
    protected boolean rendering;

    /**
     * Leaves page, intent and the native handle unset; obtain calls init before use.
     */
    public PDFPageRender() {
    }

    public PDFPageRender(PDFPage page, PDFRenderIntent intent) {
        init(page, intent);
    }

    private int renderToBitmap(Bitmap b, RectF r, RectF cr) {
        // Returns 2 without any native call when the clip has zero or negative width or height.
        if(isEmpty(cr)) return 2;

        int result = startRendering(cr, b, r, intent.isNightMode());
        // The pausers are created after start so that setCallback can reach them while the
        // continuation runs.
        this.pauser = new AtomPause();
        this.altPauser = new AtomPause();
        
        // The continuation runs only while callback is still null. Once setCallback has run,
        // callback holds at least the no-op, so only start and close are called.
        if (callback == null) {
            result = continueRenderingWithPauser(pauser.getHandle(), 
                    altPauser.getHandle(), b);
        }
        closeRendering();
        
        // Annotations are drawn onto the scratch bitmap only when the result is 3.
        if (result == 3) {
            page.displayAnnotation(b, r);
        }
        
        this.rendering = false;
        return result;
    }

    private boolean isEmpty(RectF rf) {
        return rf.width() <= 0 || rf.height() <= 0;
    }
    
    public static PDFPageRender obtain(PDFPage page, PDFRenderIntent intent) {
        // init replaces the page, the intent and the native handle on the pooled instance.
        PDFPageRender renderer = ObjectPools.renderPool.acquire();
        renderer.init(page, intent);
        return renderer;
    }

    private void release() {
        // Order matters: the page forgets the task before the intent is released. Both pauser
        // fields are nulled after destroy, so a later setCallback cannot pause them.
        page.removeRenderTask(intent);
        intent.release();
        rendering = false;

        if (altPauser != null) {
            altPauser.destroy();
            altPauser = null;
        }
        if (pauser != null) {
            pauser.destroy();
            pauser = null;
        }

        recycle();
    }

    private void notifyCallback() {
        // Read into a local so the null check and the call see the same reference.
        final CompletionCallback cb = callback;
        if (cb != null) cb.onComplete();
    }
    
    protected int continueRenderingWithPauser(long altPauser, long pauser, Bitmap b) {
        return native_continueRenderingUsePauser(nativeHandle, altPauser, pauser, b);
    }
    
    protected int startRendering(RectF r, Bitmap b, RectF cr, boolean nightMode) {
        return native_startRendering(nativeHandle, b, cr.left, cr.top, cr.right, cr.bottom,
                r.left, r.top, r.right, r.bottom, intent.isThumbnail() ? 1048576 : 4096, nightMode);
    }

    @Override
    protected long createNativeHandle(long pageHandle) {
        return native_create(pageHandle);
    }
    
    protected int closeRendering() {
        final int result = native_closeRendering(nativeHandle);
        // Zeroing the handle marks the native render as closed for this object.
        nativeHandle = 0;
        return result;
    }

    @Override
    public synchronized void setCallback(CompletionCallback callback) {
        super.setCallback(callback);

        if (pauser != null) pauser.pause();
        if (altPauser != null) altPauser.pause();
    }

    @Override
    public boolean isRendering() {
        return rendering;
    }
    
    @Override
    public void reset() {
        // Pausers are only dropped here, not destroyed; release destroys them before recycle.
        pauser = null;
        altPauser = null;
        rendering = false;
        
        super.reset();
    }
    
    /**
     * Hands this object back to renderPool; callers must not touch it afterwards.
     */
    public void recycle() {
        ObjectPools.renderPool.release(this);
    }
    
    native protected  int native_closeRendering(long handle);
    native protected  int native_continueRendering(long handle, long pauser, long pauser1, Bitmap b);
    native protected  int native_continueRenderingUsePauser(long handle, long pauser, long pauser1, Bitmap b);
    native protected  long native_create(long pageHandle);
    native protected  int native_startRendering(long handle, Bitmap b, float vleft, float vtop, float vright, float vbottom, float vw, float vh, float vpageWidth, float vpageHeight, int mode, boolean nightMode);

    @Override
    public void run() {
        rendering = true;
        page.startLoadingTask(true);
        
        // Drawing happens only in load state 3; in any other state run goes straight to the
        // callback and release.
        if (page.getLoadState() == 3) {
            final Bitmap b = intent.getBitmap();
            final RectF realViewRect = intent.getVisArea();
            final RectF r = getTransformedBounds(intent.getMatrix());
            // cr is r trimmed to the target bitmap. A 1200x1600 page rect on a 1080x1920 bitmap
            // gives (0, 0, 1080, 1600).
            final RectF cr = clipToBounds(r, b.getWidth(), b.getHeight());

            if (realViewRect != null) {
                // mapRect rewrites the intent's own visArea in place. intersect then narrows cr to
                // the overlap, and if there is no overlap the task ends early with the callback.
                intent.getMatrix().mapRect(realViewRect);
                if (!cr.intersect(realViewRect)) {
                    notifyCallback();
                    release();
                    return;
                }
            }
            
            // The scratch bitmap matches the target size, so the identity-matrix draw lines up
            // pixel for pixel.
            final Bitmap canvasBitmap = CanvasPageRender.BitmapPool.getInstance().obtain(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
            if (renderToBitmap(canvasBitmap, r, cr) == 3) {
                final PageCanvas canvas = ObjectPools.sharedPool.acquire();
                canvas.setBitmap(b);

                // Clipping to cr means only the rendered rectangle of b is overwritten; the rest
                // of the target keeps its pixels.
                canvas.clipRect(cr);
                canvas.drawBitmap(canvasBitmap, identityMatrix, null);
                
                page.afterLoad();
                ObjectPools.sharedPool.release(canvas);
            }
            // The scratch bitmap is returned whatever the render result was.
            CanvasPageRender.BitmapPool.getInstance().release(canvasBitmap);

        }
        notifyCallback();
        release();
    }

}
