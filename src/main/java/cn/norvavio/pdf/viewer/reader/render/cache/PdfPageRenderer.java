/*
 * Keeps three page bitmaps (previous, current, next) rendered on a RenderThread, tracks the state
 * of each slot, and reports results to a PageControllerContract. Rendering runs as a chain. The
 * current page is rendered first, a success or failure there starts the next page, and the next
 * page's result starts the previous page if that slot is still empty. Re-layouts (new size, new
 * params, jump to a page) set busy. While busy, results are dropped and slot shifts and theme
 * changes are ignored, until onRenderFinished clears it and restarts the chain at the current
 * page. Turning a page rotates the buffers, so the one that falls off is reused for the newly
 * needed neighbour.
 */
package cn.norvavio.pdf.viewer.reader.render.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.debug.DebugChecks;

import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.common.monitor.RenderMonitor;
import cn.norvavio.pdf.viewer.reflowrender.PageBuffer;
import cn.norvavio.pdf.viewer.reflowrender.PageRenderListener;
import cn.norvavio.pdf.viewer.reflowrender.PageRenderer;
import cn.norvavio.pdf.viewer.reflowrender.RenderParams;
import cn.norvavio.pdf.viewer.reflowrender.RenderThread;

public class PdfPageRenderer implements PageRenderListener {
    /**
     * Zoom factor from the constructor, reused each time setViewSize rebuilds the render params.
     */
    private float zoom;
    // Page slots: 0 = previous, 1 = current, 2 = next
    private PageBuffer[] pageHolders = { null, null, null };
    private ColorMode theme;
    private int viewHeight;
    private int viewWidth;
    private Context context;
    /**
     * True from a re-layout request until onRenderFinished.
     */
    private boolean busy;
    private PageControllerContract listener;
    /**
     * Set to the whole view when a new background bitmap is made, and handed to each render task.
     */
    private RectF dirtyRect = new RectF();
    private RenderThread renderThread;
    private PageRenderer pageRenderer;
    private PDFDocument document;
    private Bitmap bmpBackground;
    private RenderParams renderParams;
    // Slot states: 0 = empty, 1 = loaded, 2 = load failed
    private int[] pageStates = { 0, 0, 0 };
    /**
     * Left, top, right, bottom: 6% of width and 5% of height. For example, 1080x2340 gives 64.8
     * and 117.
     */
    private float[] margins = new float[4];
    /**
     * Holds the current page number passed to the render thread in startRender.
     */
    private int pageCount;
    private Object lock = new Object();

    public PdfPageRenderer(Context context, PDFDocument document, boolean isNightMode, float zoom) {
        this(context, document, isNightMode, PageZoom.zoomScale, zoom);
    }

    public PdfPageRenderer(Context context, PDFDocument document, boolean isNightMode, float zoomScale, float zoom) {
        this(context, document, isNightMode ? ColorMode.NIGHT : ColorMode.DEFAULT, zoomScale, zoom);
    }

    /**
     * Sets the shared PageZoom scale before computeZoom reads it for the initial params. The
     * render thread starts at once with this object as its listener.
     */
    private PdfPageRenderer(Context context, PDFDocument document, ColorMode theme, float zoomScale, float zoom) {
        this.context = context;
        this.document = document;
        this.theme = theme;
        this.zoom = zoom;
        PageZoom.setZoom(zoomScale);

        viewWidth = ScreenInfo.getScreenWidth();
        viewHeight = ScreenInfo.getScreenHeight();
        margins[0] = viewWidth * 0.06f;
        margins[1] = viewHeight * 0.05f;
        margins[2] = viewWidth * 0.06f;
        margins[3] = viewHeight * 0.05f;
        applyMargins();

        renderParams = RenderParams.create(document, viewWidth, viewHeight, margins, PageZoom.computeZoom(context), this.zoom);

        pageRenderer = new PageRenderer();
        pageRenderer.setParams(renderParams);

        renderThread = new RenderThread(pageRenderer);

        renderThread.setListener(this);
        renderThread.start();
    }

    /**
     * A failed current page is still sent to the listener as a bitmap and the chain moves on to
     * the next page. A failed neighbour is ignored while the current slot is empty.
     */
    private void onPageError(PageBuffer buffer, int index) {
        if (index == 1) {
            pageStates[index] = 2;
            listener.onCurrentBitmapReady(buffer);
            requestRender(2);
        } else {
            if (isPageEmpty(1)) {
                return;
            }
            pageStates[index] = 2;
            if (index == 2 && pageStates[0] == 0) {
                requestRender(0);
            }
        }
        listener.onPageError(index);
    }

    /**
     * Does nothing if a re-layout is already running. Otherwise the slots are cleared and the
     * thread re-lays out from the current page.
     */
    private void startRender(RenderParams params) {
        if (!busy) {
            busy = true;
            resetStates();
            pageCount = getCurrentPage().getPageNumber();
            renderThread.requestParams(params, pageCount);
        }
    }

    /**
     * Neighbour results count only once the current slot has loaded or failed. The previous page
     * is requested only after the next one, and only if its slot is empty.
     */
    private void onPageSuccess(PageBuffer buffer, int index) {
        switch (index) {
            case 1:
                pageStates[index] = 1;
                RenderMonitor.onPageRendered();
                listener.onCurrentBitmapReady(buffer);
                requestRender(2);
                break;
            case 2:
                if (!isPageEmpty(1)) {
                    pageStates[index] = 1;
                    listener.onNextBitmapReady(buffer);
                    if (pageStates[0] == 0) {
                        requestRender(0);
                    }
                }
                break;
            case 0:
                if (!isPageEmpty(1)) {
                    pageStates[index] = 1;
                    listener.onPreBitmapReady(buffer);
                }
                break;
        }
    }

    @Override
    public void onRenderFinished() {
        busy = false;
        requestRender(1);
    }

    @Override
    public void onNextPageReset() {
        pageStates[2] = 0;
        requestRender(2);
    }

    @Override
    public void onRenderResult(PageBuffer buffer, ReflowLayout.RenderResult resultCode, int pageIndex) {
        DebugChecks.checkNotNull(listener);

        // Results that arrive during a re-layout are dropped.
        if (busy) {
            return;
        }

        // A buffer that no longer sits in the slot it was rendered for, because a page turn
        // rotated the slots, is a stale result and is dropped.
        if (pageHolders[pageIndex] != buffer) {
            return;
        }

        if (resultCode == ReflowLayout.RenderResult.RR_OK) {
            onPageSuccess(pageHolders[pageIndex], pageIndex);
        } else {
            onPageError(pageHolders[pageIndex], pageIndex);
        }
    }

    private RenderThread.RenderTask createRenderTask(int pageIndex) {
        try {
            // Each slot's bitmap is allocated once at view size in RGB_565 and then reused.
            // Running out of memory yields a null task.
            if (pageHolders[pageIndex] == null) {
                Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
                pageHolders[pageIndex] = new PageBuffer(bitmap, null);
            }
            return new RenderThread.RenderTask(pageHolders[pageIndex], theme, obtainBitmap(), dirtyRect);
        } catch (OutOfMemoryError e) {
            return  null;
        }
    }

    private void applyMargins() {
        // In multi-window mode the gap between screen height and display height is added to the
        // top margin. The context must be an Activity.
        if (DisplayUtils.isInMultiWindowMode((Activity) context)) {
            margins[1] += ScreenInfo.getScreenHeight() - DisplayUtils.getDisplayHeight(context);
        }
    }

    /**
     * A 50x50 background is made only for themes with a positive bitmap id, so this may return
     * null. A new one marks the whole view dirty. A recycled one is rebuilt.
     */
    private Bitmap obtainBitmap() {
        if (bmpBackground == null || bmpBackground.isRecycled()) {
            if (theme.getBmpId() > 0) {
                int width = 50;
                int height = 50;
                bmpBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                dirtyRect.set(0, 0, viewWidth, viewHeight);
            }
        }
        return bmpBackground;
    }

    private final void recycleBitmaps() {
        for (int i = 0; i < pageHolders.length; i++) {
            // Slots are set to null so the next createRenderTask allocates a bitmap at the current
            // view size.
            if (pageHolders[i] != null && pageHolders[i].getBitmap() != null) {
                pageHolders[i].getBitmap().recycle();
                pageHolders[i] = null;
            }
        }
        if (bmpBackground != null) {
            bmpBackground.recycle();
            bmpBackground = null;
        }
    }

    /**
     * Marks all three slots empty and lets the listener clear its view state.
     */
    private void resetStates() {
        pageStates[0] = 0;
        pageStates[1] = 0;
        pageStates[2] = 0;
        if (listener != null) {
            listener.onPagesReset();
        }
    }

    public PageBuffer getPageBuffer(int index) {
        return pageHolders[index];
    }

    public ColorMode getTheme() {
        return theme;
    }

    public PageRenderer getPdfDocument() {
        return pageRenderer;
    }

    public RenderParams getRenderParams() {
        return renderParams;
    }

    public boolean isPageFailed(int index) {
        return pageStates[index] == 2;
    }

    public ReflowCursor getCurrentPage() {
        return pageRenderer.getPageFor(1);
    }

    public boolean isIdle() {
        return !busy;
    }

    public void renderSize(int width, int height) {
        resetStates();
        busy = true;
        renderThread.requestSize(width, height);
    }

    public void drawPage(Canvas canvas) {
        RenderThread.RenderTask p = createRenderTask(1);
        if (p == null) {
            return;
        }
        pageRenderer.drawBackground(canvas, theme, p.bitmap);
    }

    public boolean isPageEmpty(int index) {
        return pageStates[index] == 0;
    }

    /**
     * Writes height into size[0] and width into size[1]. With no current buffer the array is left
     * as it was.
     */
    public void getPageSize(int[] size) {
        if (pageHolders[1] != null) {
            size[0] = pageHolders[1].getBitmap().getHeight();
            size[1] = pageHolders[1].getBitmap().getWidth();
        }
    }

    public boolean hasNextPage() {
        return !pageRenderer.isLoaded();
    }

    public boolean hasPreviousPage() {
        return !pageRenderer.hasPages();
    }

    public synchronized void requestRender(int pageIndex) {
        RenderThread.RenderTask task = null;
        switch (pageIndex) {
            case 1:
                task = createRenderTask(1);
                renderThread.requestRender(task, pageIndex);
                break;
            case 2:
                task = createRenderTask(2);
                renderThread.requestRender(task, pageIndex);
                break;
            case 0:
                task = createRenderTask(0);
                renderThread.requestRender(task, pageIndex);
                break;
        }
    }

    public boolean hasValidPage() {
        PageBuffer previousPage = pageHolders[0];

        ReflowCursor cursor = previousPage.getPage();
        // Returns false only when the previous buffer's cursor is page 1, offset 0, and
        // pageRenderer.getPageCount() is below zero. Expects slot 0 to be non-null.
        return !(cursor != null && cursor.getPageNumber() == 1 && cursor.getOffset() == 0 && pageRenderer.getPageCount() < 0);
    }

    public final void releaseResources() {
        renderThread.cancelPendingMessages();
        renderThread.requestRelease(pageRenderer);
        recycleBitmaps();
        context = null;
        document = null;
    }

    public void requestCurrentRender() {
        requestRender(1);
    }

    /**
     * Rotates A,B,C to B,C,A: the old previous buffer becomes the new next slot, which is marked
     * empty and re-rendered. The states shift the same way.
     */
    public void advancePages() {
        if (busy) {
            return;
        }
        synchronized (lock) {
            PageBuffer p = pageHolders[0];
            pageHolders[0] = pageHolders[1];
            pageHolders[1] = pageHolders[2];
            pageHolders[2] = p;


            pageStates[0] = pageStates[1];
            pageStates[1] = pageStates[2];
            pageStates[2] = 0;
        }
        RenderThread.RenderTask task = createRenderTask(2);
        renderThread.requestRenderAll(task);
    }

    public void retreatPages() {
        if (busy) {
            return;
        }
        // Checked before the rotation, because the rotation replaces slot 0.
        boolean valid = pageHolders[0] == null || hasValidPage();
        synchronized (lock) {
            // Rotates A,B,C to C,A,B: the old next buffer becomes the new previous slot, which is
            // marked empty and rendered again.
            PageBuffer p = pageHolders[2];
            pageHolders[2] = pageHolders[1];
            pageHolders[1] = pageHolders[0];
            pageHolders[0] = p;


            pageStates[2] = pageStates[1];
            pageStates[1] = pageStates[0];
            pageStates[0] = 0;
        }

        RenderThread.RenderTask task = createRenderTask(0);
        renderThread.requestRenderPaged(task);
        if (!valid) {
            renderThread.requestReset();
        }
    }

    public int getPageCount() {
        return pageRenderer.getPageState();
    }

    /**
     * Drops queued work, clears all slots and restarts the chain from the current page.
     */
    public void resetRender() {
        renderThread.cancelPendingMessages();
        resetStates();
        requestCurrentRender();
    }

    /**
     * The thread moves to the cursor, and onRenderFinished then renders the current page.
     */
    public void renderPage(ReflowCursor cursor) {
        resetStates();
        busy = true;
        renderThread.requestPage(cursor);
    }

    public void setListener(PageControllerContract listener) {
        this.listener = listener;
    }

    public void setTheme(ColorMode theme) {
        if (busy) {
            return;
        }
        if (this.theme != theme) {
            this.theme = theme;

            // The background is dropped so obtainBitmap builds a new one for the new theme.
            if (bmpBackground != null) {
                bmpBackground.recycle();
                bmpBackground = null;
            }
            resetRender();
        }
    }

    public void setViewSize(int width, int height) {
        if (viewWidth != width || viewHeight != height) {
            // A size change requested while busy is ignored here.
            if (busy) {
                return;
            }

            viewWidth = width;
            viewHeight = height;
            margins[0] = viewWidth * 0.06f;
            margins[1] = viewHeight * 0.05f;
            margins[2] = viewWidth * 0.06f;
            margins[3] = viewHeight * 0.05f;
            applyMargins();
            renderThread.cancelPendingMessages();
            // Pending renders are cancelled before the bitmaps are recycled, and the slot buffers
            // are then allocated again at the new size.
            recycleBitmaps();

            renderParams = RenderParams.create(document, viewWidth, viewHeight, margins, PageZoom.computeZoom(context), zoom);
            startRender(renderParams);
        }
    }
}
