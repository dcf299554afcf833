/*
 * Draws reflowed PDF text into bitmaps through one ReflowLayout, which it owns and rebuilds
 * whenever new RenderParams arrive. A render paints the background first, either a tiled texture
 * or a solid color. It then asks the layout for the previous, current or next screen by mode 0, 1
 * or 2 and stamps the target buffer with the matching cursor. Navigation, relayout, sizing and
 * state queries go straight to the layout, so params must be set before they are used. After
 * release the object has no layout or paint left.
 */
package cn.norvavio.pdf.viewer.reflowrender;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.exception.PdfParseException;
import cn.norvavio.moffice.pdf.core.reflow.BlockingCanvas;
import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;

public class PageRenderer {

    private static final String TAG = null;

    /**
     * FILTER_BITMAP_FLAG makes the shader filter the texture when it is sampled. This one Paint is
     * reset and reused for every background draw.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    
    //渲染类
    private ReflowLayout reflowRenderer;

    private Handler handler = new Handler();

    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    /**
     * Runs every queued task in list order, on the thread whose looper the handler was created
     * with.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            for (Runnable task : pendingTasks) {
                task.run();
            }
        }
    };

    private PDFRenderView getRenderView() {
        return null;
    }

    /**
     * Removing before posting keeps at most one flush pending, however many param changes arrive
     * in a row.
     */
    private void postFlush() {
        handler.removeCallbacks(flushTask);
        handler.post(flushTask);
    }

    public void drawBackground(Canvas paramCanvas, ColorMode paramColorMode, Bitmap bitmap) {
        this.paint.setShader(null);
        this.paint.reset();
        // The texture is used only when the color mode names a bitmap (id above 0) and the bitmap
        // is still drawable. For example, an id of 0 or a recycled texture falls back to the
        // mode's solid back color.
        if (paramColorMode.getBmpId() > 0 && bitmap != null && !bitmap.isRecycled()) {
            this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT));
        } else {
            this.paint.setColor(paramColorMode.getBackColor());
        }
        // drawPaint fills the whole canvas, so any earlier page content is covered.
        paramCanvas.drawPaint(this.paint);
    }

    /**
     * Each RenderParams field maps one to one onto the layout constructor's arguments.
     */
    private static ReflowLayout createReflowRenderer(RenderParams params) {
        return new ReflowLayout(params.getDocument(), params
                .getPageIndex(), params.getWidth(), params.getMatrix(), params.getZoom(), params
                .getDpi());
    }

    /**
     * target is drawn into and texture is only the background texture. A null or recycled target
     * gives RR_ERROR without drawing.
     */
    private ReflowLayout.RenderResult renderBitmap(Bitmap target, ColorMode colorMode, Bitmap texture, int mode) {
        ReflowLayout.RenderResult result = ReflowLayout.RenderResult.RR_ERROR;
        if (target == null || target.isRecycled()) {
            AppLog.debug(TAG, "the bitmap need to be drawn is null or has been recycled!");
        } else {
            // The layout draws through this wrapper into target; the texture goes to the wrapper
            // and to drawBackground.
            BlockingCanvas blockingCanvas = new BlockingCanvas(target);
            blockingCanvas.setTextureBitmap(texture);
            drawBackground(blockingCanvas, colorMode, texture);
            // The background is painted before the text so the text lands on top of it.
            result = renderToCanvas(blockingCanvas, colorMode, mode);
        }
        return result;
    }

    public synchronized ReflowLayout.RenderResult renderPage(PageBuffer buffer, ColorMode colorMode, Bitmap bitmap, int mode) {
        // Locks this renderer and the current layout object, so a render cannot interleave with
        // setParams swapping the layout, which is also synchronized on this.
        synchronized (this.reflowRenderer) {
            ReflowLayout.RenderResult result = renderBitmap(buffer.getBitmap(), colorMode, bitmap, mode);
            // Only a successful draw restamps the buffer; on RR_ERROR it keeps its old cursor. For
            // example, a successful mode 2 draw stores the next screen's end cursor.
            if (result != ReflowLayout.RenderResult.RR_ERROR) {
                buffer.setPage(getPageAt(mode));
            }
            return result;
        }
    }

    private ReflowLayout.RenderResult renderToCanvas(Canvas canvas, ColorMode colorMode, int mode) {
        ReflowLayout.RenderResult result = ReflowLayout.RenderResult.RR_ERROR;
        try {
            // The mode picks the screen: 0 is previous, 1 current, 2 next. Any other value draws
            // nothing and gives RR_ERROR.
            switch (mode) {
            case 0:
                return this.reflowRenderer.drawPrevious(canvas,
                        colorMode);
            case 1:
                return this.reflowRenderer.drawCurrent(canvas,
                        colorMode);
            case 2:
                return this.reflowRenderer.drawNext(
                        canvas, colorMode);
            default:
                return result;
            }
        } catch (Exception e) {
            AppLog.debug(TAG, "render error");
            return result;
        }
    }

    /**
     * Gives the end cursor for the previous or next screen, or the current cursor for mode 1;
     * other modes give null. renderPage stores this cursor after drawing.
     */
    public ReflowCursor getPageAt(int mode) {
        ReflowCursor cursor = null;
        switch (mode) {
        case 0:
            cursor = this.reflowRenderer.getPreviousEnd();
            break;
        case 1:
            cursor = this.reflowRenderer.getCurrent();
            break;
        case 2:
            cursor = this.reflowRenderer.getNextEnd();
            break;
        }
        return cursor;
    }

    /**
     * Same mode mapping as getPageAt, but the neighbouring screens give their start cursors.
     */
    public ReflowCursor getPageFor(int mode) {
        ReflowCursor cursor = null;
        switch (mode) {
        case 0:
            cursor = this.reflowRenderer.getPreviousStart();
            break;
        case 1:
            cursor = this.reflowRenderer.getCurrent();
            break;
        case 2:
            cursor = this.reflowRenderer.getNextStart();
            break;
        }
        return cursor;
    }

    public synchronized void setParams(RenderParams parans) {
        // The old layout is released before the new one replaces it.
        if (this.reflowRenderer != null) {
            this.reflowRenderer.release();
        }
        this.reflowRenderer = createReflowRenderer(parans);
        postFlush();
    }

    public synchronized void setParamsAndMode(RenderParams params, int mode) {
        // Null params with an existing layout only change its mode. Null params with no layout do
        // nothing, so setMode is never called on null.
        if (params != null || this.reflowRenderer != null) {
            if (params != null) {
                if (this.reflowRenderer != null) {
                    this.reflowRenderer.release();
                }
                this.reflowRenderer = createReflowRenderer(params);
                postFlush();
            }
            // Applies to a freshly built layout and to a kept one alike.
            this.reflowRenderer.setMode(mode);
        }
    }

    public void reset() {
        this.reflowRenderer.reset();
    }

    public void relayoutAll() {
        // Steps forward one screen, then lays out from the new current cursor up to the layout
        // target. A PdfParseException ends that layout pass quietly.
        this.reflowRenderer.moveToNext();
        try {
            ReflowCursor pageLayouting = this.reflowRenderer.getCurrent();
            ReflowCursor pageNeedLayout = this.reflowRenderer.getLayoutTarget();
            this.reflowRenderer.getLayouter().layoutRange(
                    pageLayouting, pageNeedLayout);
        } catch (PdfParseException e) {
            // Nothing to do here.
        }
        getRenderView();
    }

    public void relayoutPaged() {
        // Steps back one screen, then lays out everything from the new current cursor onward.
        this.reflowRenderer.moveToPrevious();
        ReflowCursor pageLayouting = this.reflowRenderer.getCurrent();
        this.reflowRenderer.getLayouter().layoutFrom(pageLayouting);
        getRenderView();
    }

    public void resize(int width, int height) {
        this.reflowRenderer.setViewSize(width, height);
    }

    public void setPageSize(ReflowCursor page) {
        // Jumps the layout to the cursor's page index and offset within that page.
        this.reflowRenderer.seek(page.getPageIndex(), page.getOffset());
    }

    public boolean isReady() {
        return this.reflowRenderer.isReady();
    }

    public ReflowLayout getReflow() {
        return this.reflowRenderer;
    }

    public int getPageCount() {
        return this.reflowRenderer.getPageCount();
    }

    public boolean hasPages() {
        return this.reflowRenderer.hasPages();
    }

    public boolean isLoaded() {
        return this.reflowRenderer.isLoaded();
    }

    public int getPageState() {
        return this.reflowRenderer.getPageState();
    }

    /**
     * After this, calls that use the layout throw NullPointerException. Calling release again does
     * nothing more, because the layout is already null.
     */
    public void release() {
        if (this.reflowRenderer != null) {
            this.reflowRenderer.release();
        }
        this.paint = null;
        this.reflowRenderer = null;
    }
}
