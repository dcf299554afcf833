/*
 * Sits between the page view and a PdfPageRenderer: it builds the renderer from the reader
 * settings, receives its bitmap callbacks and passes them to the registered PageViewListener. It
 * keeps a running scroll offset that returns to zero whenever a new current page arrives. Page
 * turns go through nextPage and prevPage. If the neighbouring slot is not rendered yet, the turn
 * is held as pending and the PageControllerListener is told it started; it finishes in onPageReady
 * once that slot loads or fails. View size changes are checked against the current page bitmap and
 * either applied at once or delayed on the main thread.
 */
package cn.norvavio.pdf.viewer.reader.render.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;

import app.debug.DebugChecks;
import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;
import cn.norvavio.moffice.pdf.core.theme.ZoomFactor;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reflowrender.PageBuffer;
import cn.norvavio.pdf.viewer.reflowrender.PageRenderer;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.settings.ReaderSettings;

public class PageController extends DrawWindowObserver implements PageControllerContract {
    private static final String TAG = null;
    /**
     * Starts at full screen size; updateViewRect overwrites it with the max rect, and resizeTask
     * reads it when it runs.
     */
    private RectF viewRect = new RectF(0, 0, ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight());
    private PdfPageRenderer renderer;
    private Context context;
    /**
     * Sum of scrollBy offsets since the last resetScroll, passed to the view listener on every
     * change.
     */
    private float scrollOffset;
    /**
     * Set by prevPage or nextPage when the neighbouring slot is still empty, and cleared once that
     * slot reports. While either flag is set, isPageTurning is true and scrollBy refuses input.
     */
    private boolean pendingPrev;
    private boolean pendingNext;
    private PageViewListener viewListener;
    private PageControllerListener controllerListener;
    /**
     * Non-null only between scheduleResize and the run of resizeTask, so getPendingRect tells
     * whether a resize is still waiting.
     */
    private RectF pendingRect;
    private Runnable resizeTask = new Runnable() {
        @Override
        public void run() {
            int[] size = new int[2];
            renderer.getPageSize(size);
            // getPageSize fills height first and width second, so each index is compared with the
            // matching view dimension. With no current bitmap the array stays 0,0, and any
            // non-empty view counts as a size change.
            boolean needResize = size[0] != (int) viewRect.height() || size[1] != (int) viewRect.width();
            if (needResize) {
                renderer.setViewSize((int) viewRect.width(), (int) viewRect.height());
            }
            pendingRect = null;
        }
    };

    /**
     * On the first run it reuses the zoom scale saved in the scroll config, if there is one, and
     * marks the first run done. Every later controller falls back to the shared PageZoom.zoomScale
     * through the shorter constructor.
     */
    public PageController(Context context) {
        this.context = context;

        ReaderSettings settings = DataStates.getInstance().getReaderManager();

        int layoutMode = settings.getLayoutMode();
        float zoomRatio = new ZoomFactor.ZoomFactory(layoutMode).toZoom().getFactor();
        if (DataStates.getInstance().isFirstRun()) {
            ScrollData data = DataStates.getInstance().getConfig();
            if (data != null && data.reflowData != null) {
                renderer = new PdfPageRenderer(context, DocumentManager.getInstance().getDocument(),
                        DataStates.getInstance().isReflowing(), data.reflowData.zoomScale, zoomRatio);
            } else {
                renderer = new PdfPageRenderer(context, DocumentManager.getInstance().getDocument(), DataStates.getInstance().isReflowing(), zoomRatio);
            }
            DataStates.getInstance().markFirstRunDone();
        } else {
            renderer = new PdfPageRenderer(context, DocumentManager.getInstance().getDocument(), DataStates.getInstance().isReflowing(), zoomRatio);
        }
        // The renderer reports every bitmap, error and reset back to this controller.
        renderer.setListener(this);
    }

    // Index 0 is the previous page, 2 the next one
    private void onPageReady(int index) {
        // Runs when the previous (0) or next (1 is never passed) slot has reported. If a turn
        // toward that slot was pending, it now shifts the renderer's slots and resets scroll.
        // Otherwise it only re-sends the current offset.
        switch (index) {
            case 0:
                if (pendingPrev) {
                    pendingPrev = false;
                    renderer.retreatPages();
                    if (controllerListener != null) {
                        controllerListener.onPendingDone();
                    }
                    resetScroll();
                } else if (viewListener != null) {
                    viewListener.onScrollChanged(scrollOffset);
                }
                break;
            case 2:
                if (pendingNext) {
                    pendingNext = false;
                    renderer.advancePages();
                    if (controllerListener != null) {
                        controllerListener.onPendingDone();
                    }
                    resetScroll();
                } else if (viewListener != null) {
                    viewListener.onScrollChanged(scrollOffset);
                }
                break;
        }
    }

    public ReflowCursor getCurrentPage() {
        return renderer.getCurrentPage();
    }

    @Override
    public void onPageError(int index) {
        switch (index) {
            case 0:
                AppLog.debug(TAG, "PAGE_PRE load Failure");
                // A failed neighbour still goes through onPageReady, so a pending turn toward it
                // completes instead of waiting forever.
                onPageReady(0);
                break;
            case 2:
                AppLog.debug(TAG, "PAGE_NEXT load Failure");
                onPageReady(2);
                break;
        }

        if (viewListener != null) {
            viewListener.onPageError(index);
        }
    }

    public void renderSize(int width, int height) {
        renderer.renderSize(width, height);
    }

    /**
     * Resizes only when the current page bitmap differs from the new size. The size change is
     * delayed in multi-window mode on Nougat or later, or while the renderer is busy. The context
     * must be an Activity because of the cast below.
     */
    public void updateViewRect(RectF current, RectF max) {
        viewRect.set(max);
        int[] pageSize = new int[2];
        renderer.getPageSize(pageSize);
        boolean needResize = pageSize[0] != (int) viewRect.height() || pageSize[1] != (int) viewRect.width();
        if (needResize) {
            boolean shouldDeferResize = DeviceUtils.isAtLeastNougat() && DisplayUtils.isInMultiWindowMode((Activity) context);
            if (shouldDeferResize || !renderer.isIdle()) {
                scheduleResize(max);
            } else {
                renderer.setViewSize((int) viewRect.width(), (int) viewRect.height());
            }
        }
    }

    @Override
    public void onRectChanged(RectF rect) {
    }

    @Override
    public void onRectUpdated(RectF rectF, boolean updateNow) {
    }

    public void setViewListener(PageViewListener listener) {
        viewListener = listener;
    }

    /**
     * Returns false for a zero offset or during a pending turn, and the offset is dropped. A view
     * listener must be set before the first scroll.
     */
    public boolean scrollBy(float offset) {
        if (offset == 0) {
            return false;
        }
        if (isPageTurning()) {
            return false;
        }
        DebugChecks.checkNotNull(viewListener);
        scrollOffset += offset;
        viewListener.onScrollChanged(scrollOffset, false);
        return true;
    }

    @Override
    public void onPreBitmapReady(PageBuffer holder) {
        // Incomplete buffers are logged and ignored, so a pending turn toward this slot keeps
        // waiting.
        if (!holder.isIncomplete()) {
            if (viewListener != null) {
                viewListener.onPreBitmapReady(holder.getPage(), holder.getBitmap());
            }
            onPageReady(0);
        } else {
            AppLog.warn(TAG, "onPreBitmapReady get invalied page");
        }
    }

    public void onScrollStep(float delta) {
    }

    /**
     * Starts a full re-layout at the given cursor. The renderer stays busy until it calls
     * onRenderFinished.
     */
    public void jumpTo(int page, int offset) {
        renderer.renderPage(new ReflowCursor(page, offset));
    }

    @Override
    public void dispose() {
        super.dispose();
        controllerListener = null;
        // The posted resize is removed before the renderer is released, so resizeTask cannot run
        // against freed resources.
        MainThreadHandler.getInstance().removeCallback(resizeTask);
        renderer.releaseResources();
        context = null;
    }

    @Override
    public void onCurrentBitmapReady(PageBuffer holder) {
        if (viewListener != null) {
            viewListener.onCurrentBitmapReady(holder.getPage(), holder.getBitmap());
        }
        // A new current page always starts unscrolled.
        resetScroll();
    }

    public void setPendingListener(PageControllerListener listener) {
        controllerListener = listener;
    }

    /**
     * The copy of rect is kept only for getPendingRect. Removing the earlier callback before
     * posting means a burst of calls within 500 ms leads to a single resize.
     */
    public void scheduleResize(RectF rect) {
        pendingRect = new RectF(rect);
        MainThreadHandler.getInstance().removeCallback(resizeTask);
        MainThreadHandler.getInstance().postDelayed(resizeTask, 500L);
    }

    /**
     * true asks about the previous page, false about the next one.
     */
    public boolean canScroll(boolean upward) {
        if (upward) {
            return renderer.hasPreviousPage();
        }
        return renderer.hasNextPage();
    }

    public PdfPageRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void onNextBitmapReady(PageBuffer holder) {
        if (!holder.isIncomplete()) {
            if (viewListener != null) {
                viewListener.onNextBitmapReady(holder.getPage(), holder.getBitmap());
            }
            onPageReady(2);
        } else {
            AppLog.warn(TAG, "onNextBitmapReady get invalied page");
        }
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public RectF getViewRect() {
        return viewRect;
    }

    /**
     * Clears only if the given listener is the registered one, so a stale view cannot detach a
     * newer one.
     */
    public void removeViewListener(PageViewListener listener) {
        if (viewListener == listener) {
            viewListener = null;
        }
    }

    public RectF getPendingRect() {
        return pendingRect;
    }

    public boolean isPageTurning() {
        return pendingNext || pendingPrev;
    }

    public void resetScroll() {
        scrollOffset = 0;
        if (viewListener != null) {
            viewListener.onScrollChanged(scrollOffset);
        }
    }

    public void nextPage() {
        // State 0 means neither loaded nor failed. In that case the turn waits for onPageReady(2).
        // Otherwise the renderer shifts now, which it skips while busy.
        if (renderer.isPageEmpty(2)) {
            pendingNext = true;
            if (controllerListener != null) {
                controllerListener.onPendingStart();
            }

        } else {
            renderer.advancePages();
        }
    }

    public int getPageCount() {
        return renderer.getPageCount();
    }

    public void prevPage() {
        if (renderer.isPageEmpty(0)) {
            pendingPrev = true;
            if (controllerListener != null) {
                controllerListener.onPendingStart();
            }
        } else {
            renderer.retreatPages();
        }
    }

    @Override
    public void onPagesReset() {
        if (viewListener != null) {
            viewListener.onPagesReset();
        }
    }

    @Override
    public int getPageIndex() {
        return 2;
    }

    public PageRenderer getPdfDocument() {
        return renderer.getPdfDocument();
    }

    /**
     * onPendingStart fires when a turn has to wait for a slot; onPendingDone fires after the
     * delayed shift has been made.
     */
    public interface PageControllerListener {
        void onPendingStart();

        void onPendingDone();
    }
}
