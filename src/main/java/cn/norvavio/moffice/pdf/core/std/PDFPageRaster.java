/*
 * Runs one asynchronous render of a page region in native time slices. Each slice goes into a
 * pooled scratch bitmap, which is copied onto the intent's display bitmap. If a completion
 * callback arrives through setCallback, the native renderer is paused and the loop leaves early;
 * otherwise the page's annotations are painted and the page's afterLoad hook runs. Each path
 * through run ends in finishRender, which returns the canvas, scratch bitmap, intent and raster to
 * their pools and removes the task from the page.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.pool.ObjectPools;
import cn.norvavio.moffice.pdf.core.shared.PageCanvas;

import app.io.AppLog;

public class PDFPageRaster extends BasePageRender {

    private static final String TAG = null;
    private boolean rendering;
    private RenderPauser pause;
    private RectF renderRect;

    public static PDFPageRaster createRaster(PDFPage page, PDFRenderIntent intent) {
        PDFPageRaster obtained = ObjectPools.rasterPool.acquire();
        obtained.init(page, intent);
        return obtained;
    }

    protected int continueRender(int steps, long timer, Bitmap dispBitmap) {
        return native_continue(nativeHandle, steps, timer, dispBitmap);
    }

    /**
     * viewRect is not passed on; the native call renders rcPage into dispBitmap, with 4096 as its
     * flag argument.
     */
    protected int startNativeRender(RectF viewRect, Bitmap dispBitmap, RectF rcPage, boolean nightMode) {
        return native_start(
                nativeHandle,
                dispBitmap,
                rcPage.left,
                rcPage.top,
                rcPage.right,
                rcPage.bottom,
                4096,
                nightMode);
    }

    private native int native_continue(long handle, int steps, long timer, Bitmap dispBitmap);

    private native int native_start(long handle, Bitmap dispBitmap, float left, float top, float right, float bottom, int flag, boolean nightMode);

    private native int native_close(long handle);

    protected native long native_create(long handle);

    @Override
    protected long createNativeHandle(long pageHandle) {
        return native_create(pageHandle);
    }

    /**
     * Storing the callback is the stop signal for the loop in run. Pausing the native renderer
     * lets the current slice return early so the loop can see it.
     */
    @Override
    public void setCallback(CompletionCallback callback) {
        super.setCallback(callback);
        if (pause != null) {
            pause.pause();
        }
    }

    @Override
    public boolean isRendering() {
        return rendering;
    }

    @Override
    public void run() {
        rendering = true;
        RenderCallback render = intent.getRenderState();
        Bitmap dispBitmap = intent.getBitmap();
        if (dispBitmap != null && !dispBitmap.isRecycled()) {
            int w = dispBitmap.getWidth();
            int h = dispBitmap.getHeight();
            // The scratch bitmap matches the display bitmap's size, so it can be drawn with the
            // identity matrix.
            Bitmap renderBitmap = CanvasPageRender.BitmapPool.getInstance().obtain(w, h, Bitmap.Config.ARGB_8888);

            renderRect = getTransformedBounds(intent.getMatrix());

            int error = startNativeRender(
                    intent.getVisArea(),
                    renderBitmap,
                    renderRect,
                    intent.isNightMode());
            RectF clipped = clipToBounds(renderRect, w, h);

            PageCanvas canvas = ObjectPools.sharedPool.acquire();
            // Checked again because the display bitmap may have been recycled while the native
            // render started.
            if (dispBitmap.isRecycled()) {
                AppLog.error(TAG, "PDFPageRaster render bitmap is null or had been recycled!");
                finishRender(canvas, renderBitmap, render, -1);
                return;
            }
            canvas.setBitmap(dispBitmap);
            canvas.clipRect(renderRect);
            pause = new AtomPause();
            // 1: rendering is not finished yet, 3: rendering is done
            while (1 == error) {
                if (callback != null)
                    break;
                error = continueRender(200, pause.getHandle(), renderBitmap);
                canvas.drawBitmap(renderBitmap, identityMatrix, null);
                if (error == 3)
                    break;
                render.onRenderRect(clipped.left, clipped.top, clipped.right, clipped.bottom);
            }
            // The native renderer is closed before the final paint on both paths, so the handle is
            // always zero afterwards.
            closeNative();

            // Annotations and afterLoad run only for a render nobody asked to stop; a stopped
            // render just acknowledges the stop.
            if (callback == null) {
                page.displayAnnotation(renderBitmap, renderRect);
                canvas.drawBitmap(renderBitmap, identityMatrix, null);

                page.afterLoad();
            } else {
                callback.onComplete();
            }
            rendering = false;

            if (pause != null) {
                pause.destroy();
                pause = null;
            }

            finishRender(canvas, renderBitmap, render, error);

        } else {
            AppLog.error(TAG, "PDFPageRaster render bitmap is null or had been recycled!");
            finishRender(null, null, render, -1);
        }
    }

    /**
     * Pooled resources are released first, then the listener learns whether the render completed
     * (state 3). Removing the task may wake threads waiting for the page to go idle. Returning
     * this raster to the pool must come last, since the raster is not used after that.
     */
    private void finishRender(PageCanvas temporaryCanvas, Bitmap renderBitmap, RenderCallback callback, int error) {
        ObjectPools.sharedPool.release(temporaryCanvas);

        if (renderBitmap != null) {
            CanvasPageRender.BitmapPool.getInstance().release(renderBitmap);
        }

        if (callback != null) {
            callback.onRenderFinished(error == 3);
        }
        page.removeRenderTask(intent);
        intent.release();
        PDFPageRaster.this.returnToPool();
    }

    protected int closeNative() {
        int err = native_close(nativeHandle);
        nativeHandle = 0L;
        return err;
    }

    public void returnToPool() {
        ObjectPools.rasterPool.release(this);
    }

    @Override
    public void reset() {
        pause = null;
        rendering = false;
        renderRect = null;
        super.reset();
    }
}
