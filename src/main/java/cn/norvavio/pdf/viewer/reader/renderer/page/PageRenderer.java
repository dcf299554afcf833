/*
 * Draws each visible page of the continuous layout in up to two layers: first the small whole-page
 * tile from TileManager, stretched over the page's bounds, then a sharp bitmap of just the visible
 * part rendered at the current scale. Navigator viewport and zoom events, and every page
 * invalidation, restart one delayed task, so the sharp pass begins only once the layout has stayed
 * still for SHARP_DELAY. Each sharp render finishes on another thread and posts its result back to
 * the main thread, where it marks its HdPage ready and repaints. Finished tiles are passed on to
 * the bitmap listeners.
 */
package cn.norvavio.pdf.viewer.reader.renderer.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;
import cn.norvavio.moffice.pdf.core.std.RenderCallback;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.ReaderColors;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.ReaderTileListener;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;
import cn.norvavio.pdf.viewer.reader.tilecache.HdPage;
import cn.norvavio.pdf.viewer.reader.tilerender.PageRenderer.RenderListener;
import cn.norvavio.pdf.viewer.reader.tilerender.PageTile;
import cn.norvavio.pdf.viewer.reader.tilerender.TileManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Draws the continuous page layout. Each laid out page first shows its small whole-page tile,
 * scaled up; once the view stops moving, the visible part of each page is rendered at the
 * current scale and drawn over it.
 */
public class PageRenderer extends ReaderRenderer implements RenderListener, ReaderTileListener {
    private static final String TAG = "PageRenderer";
    /** How long the layout must stay still before the sharp pass starts. */
    private static final long SHARP_DELAY = 120;

    /**
     * Becomes null in dispose; drawContent and renderSharpPages check for this before doing
     * anything.
     */
    private NavigatorBase navigator;
    private TileManager tileManager;
    /**
     * Sharp bitmaps keyed by page number; a dirty entry, or one at another zoom, is never drawn
     * and gets replaced on the next sharp pass.
     */
    private final SparseArray<HdPage> sharpPages = new SparseArray<>();
    /**
     * A set, so marking one page several times before flushPending redraws it once.
     */
    private final HashSet<Integer> dirtyPages = new HashSet<>();
    private final Paint pagePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Integer copy of the page bounds that drawContent makes for drawPageDecors.
     */
    private final Rect pageBounds = new Rect();
    private final RectF visible = new RectF();

    /**
     * Kept in one field so scheduleSharpPages and dispose can remove the pending run before
     * posting again.
     */
    private final Runnable sharpTask = new Runnable() {
        @Override
        public void run() {
            renderSharpPages();
        }
    };

    public PageRenderer(PDFRenderView renderView, int bgMode) {
        super(renderView, bgMode);
        // The cast means the view's base logic has to be a NavigatorBase; any other type throws
        // here.
        this.navigator = (NavigatorBase) renderView.getBaseLogic();
        this.tileManager = new TileManager(renderView);
        this.tileManager.setColorMode(background);
        // Tile render and removal events come back to this object through these two registrations;
        // dispose undoes the navigator one.
        this.tileManager.addListener(this);
        this.navigator.addListener(this);
        initSelection(Decor.DecorScope.decor_view);
    }

    @Override
    public void drawContent(Canvas canvas, Rect rect) {
        if (navigator == null) {
            return;
        }
        List<PageInfo> pages = navigator.getVisiblePages();
        pagePaint.setColor(ReaderColors.backgroundColor(bgMode));
        float scale = navigator.getScale();
        for (PageInfo page : pages) {
            // Layer order matters: background, then the scaled tile, then the sharp overlay, then
            // the decorations, each painted over the one before.
            page.bounds.round(pageBounds);
            canvas.drawRect(page.bounds, pagePaint);

            PageTile tile = tileManager.getTile(page.pageNumber);
            if (tile != null && tile.ready && tile.bitmap != null && !tile.bitmap.isRecycled() && tile.rect != null) {
                canvas.drawBitmap(tile.bitmap, tile.rect, page.bounds, bitmapPaint);
            }

            HdPage sharp = sharpPages.get(page.pageNumber);
            // The 0.0001 tolerance means a bitmap rendered at an older zoom is skipped, so
            // mid-gesture only the stretched tile shows instead of a misaligned sharp bitmap.
            if (sharp != null && sharp.ready && !sharp.dirty && sharp.bitmap != null && !sharp.bitmap.isRecycled()
                    && Math.abs(sharp.zoom - scale) < 0.0001f) {
                // Sharp offsets are scaled page pixels from the page's top-left, so the bitmap is
                // drawn unscaled at that point.
                canvas.drawBitmap(sharp.bitmap, page.left + sharp.offsetX, page.top + sharp.offsetY, bitmapPaint);
            }

            drawPageDecors(page, canvas, pageBounds);
        }
    }

    /**
     * Renders the visible part of each visible page at the current scale, unless what is kept for
     * the page already covers it.
     */
    private void renderSharpPages() {
        if (navigator == null) {
            return;
        }
        RectF view = navigator.getViewport();
        float scale = navigator.getScale();
        for (PageInfo page : navigator.getVisiblePages()) {
            if (!visible.setIntersect(page.bounds, view)) {
                continue;
            }
            // The visible part is widened outward to whole pixels. For example, with page.left 100
            // and visible 130.4 to 500.2, offsetX is floor(30.4) = 30 and width is ceil(500.2 -
            // 100 - 30) = 371.
            float offsetX = (float) Math.floor(visible.left - page.left);
            float offsetY = (float) Math.floor(visible.top - page.top);
            int width = (int) Math.ceil(visible.right - page.left - offsetX);
            int height = (int) Math.ceil(visible.bottom - page.top - offsetY);
            if (width <= 0 || height <= 0) {
                continue;
            }
            HdPage sharp = sharpPages.get(page.pageNumber);
            // An entry that is still rendering counts as well, so a render already under way for
            // an area covering this one is not started again.
            if (sharp != null && !sharp.dirty && Math.abs(sharp.zoom - scale) < 0.0001f
                    && (sharp.ready || sharp.rendering)
                    && sharp.offsetX <= offsetX && sharp.offsetY <= offsetY
                    && sharp.offsetX + sharp.width >= offsetX + width
                    && sharp.offsetY + sharp.height >= offsetY + height) {
                continue;
            }
            Bitmap bitmap;
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                AppLog.errorWithThrowable(TAG, "no memory for a sharp page", e);
                // Returning stops the whole pass, so pages later in the list get no sharp bitmap
                // until the next scheduled pass.
                return;
            }
            bitmap.eraseColor(ReaderColors.backgroundColor(bgMode));
            // Stored before its render finishes, so drawContent skips it while rendering is still
            // true.
            final HdPage next = new HdPage();
            next.pageIndex = page.pageNumber;
            next.bitmap = bitmap;
            next.zoom = scale;
            next.offsetX = offsetX;
            next.offsetY = offsetY;
            next.width = width;
            next.height = height;
            next.rendering = true;
            next.setBounds(page.bounds);
            sharpPages.put(page.pageNumber, next);

            Matrix matrix = new Matrix();
            // Scaling and then translating by the negative offsets maps page point x to x * scale
            // - offsetX, so the bitmap's origin lands on the visible part's top-left.
            matrix.setScale(scale, scale);
            matrix.postTranslate(-offsetX, -offsetY);
            PDFRenderIntent intent = PDFRenderIntent.createWithState(bitmap, matrix, null, new RenderCallback() {
                @Override
                public void onRenderRect(float left, float top, float right, float bottom) {
                }

                @Override
                public void onRenderFinished(final boolean success) {
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Updates only the HdPage this render was made for; if a newer entry
                            // has replaced it in sharpPages, this late result leaves that entry
                            // alone.
                            next.rendering = false;
                            next.ready = success;
                            if (renderView != null) {
                                renderView.invalidate();
                            }
                        }
                    });
                }
            }, background.isNightMode());
            PageCache.getInstance().unlinkPageObject(page.pageNumber, intent);
        }
    }

    private void scheduleSharpPages() {
        // Removing before posting makes this a debounce: a stream of viewport or zoom changes
        // keeps pushing the sharp pass back.
        MainThreadHandler.getInstance().removeCallback(sharpTask);
        MainThreadHandler.getInstance().postDelayed(sharpTask, SHARP_DELAY);
    }

    // ---------------------------------------------------------------- tile and layout events

    @Override
    public void onTileRendered(PageTile tile, boolean success, boolean watermark) {
        if (renderView == null) {
            return;
        }
        if (success && tile.bitmap != null && tile.rect != null) {
            dispatchBitmap(tile.pageIndex, tile.bitmap, tile.rect);
            // Calls the base version directly, since this class's refreshPage would report the
            // page to TileManager as changed again.
            super.refreshPage(tile.pageIndex);
        }
        renderView.invalidate();
    }

    @Override
    public void onRegionUpdated(PageTile tile, RectF region) {
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    @Override
    public void onTileRemoved(PageInfo pageInfo) {
        // Once a page's tile is gone, its sharp bitmap is dropped with it.
        sharpPages.remove(pageInfo.pageNumber);
    }

    @Override
    public void onViewportChanged(float left, float top, float right, float bottom) {
        scheduleSharpPages();
    }

    @Override
    public void onZoomChanged(float scaleX, float scaleY) {
        scheduleSharpPages();
    }

    // ---------------------------------------------------------------- page changes

    /**
     * The page's content changed inside rect (page units); it is drawn again on flushPending.
     */
    public void markDirty(int pageIndex, RectF rect) {
        dirtyPages.add(pageIndex);
    }

    /**
     * Draws again every page marked dirty.
     */
    public void flushPending() {
        // Works from a copy and clears first, so a page marked while the loop runs is kept for the
        // next flush.
        ArrayList<Integer> pages = new ArrayList<>(dirtyPages);
        dirtyPages.clear();
        for (int page : pages) {
            invalidatePage(page);
        }
    }

    /**
     * Draws the page again, small and sharp, and tells the bitmap listeners.
     */
    @Override
    public void refreshPage(int pageIndex) {
        invalidatePage(pageIndex);
        super.refreshPage(pageIndex);
    }

    /**
     * Drops what was drawn of the page and draws it again.
     */
    public void invalidatePage(int pageIndex) {
        if (tileManager == null) {
            return;
        }
        HdPage sharp = sharpPages.get(pageIndex);
        if (sharp != null) {
            // Only flagged, not removed: drawContent stops drawing the entry at once, and the next
            // sharp pass replaces it.
            sharp.dirty = true;
        }
        tileManager.onPageChanged(pageIndex);
        scheduleSharpPages();
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    /**
     * The content inside rect (page units) of the page changed, as an edit in progress changes it:
     * the page is drawn again.
     */
    public void invalidateRect(int pageIndex, RectF rect) {
        invalidatePage(pageIndex);
    }

    /**
     * Draws every page again.
     */
    public void refresh() {
        if (tileManager == null) {
            return;
        }
        for (int i = 0; i < sharpPages.size(); i++) {
            // Flags every kept sharp bitmap, so none is drawn or reused until the pass scheduled
            // below renders it again.
            sharpPages.valueAt(i).dirty = true;
        }
        tileManager.refresh(false);
        scheduleSharpPages();
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    /**
     * Shows the page from its top.
     */
    public void gotoPage(int page) {
        if (navigator != null) {
            // The 0 passed with the page number scrolls to the page's top edge.
            navigator.scrollToPage(page, 0);
        }
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    @Override
    public void setBgMode(int bgMode) {
        super.setBgMode(bgMode);
        if (tileManager != null) {
            tileManager.setColorMode(background);
            // Tiles and sharp bitmaps already made hold the old background color, so all of them
            // are drawn again.
            refresh();
        }
    }

    @Override
    public void dispose() {
        // Removed first, so a pending sharp pass cannot run after the fields below are cleared.
        MainThreadHandler.getInstance().removeCallback(sharpTask);
        if (navigator != null) {
            navigator.removeListener(this);
        }
        if (tileManager != null) {
            tileManager.destroy();
        }
        sharpPages.clear();
        dirtyPages.clear();
        tileManager = null;
        navigator = null;
        super.dispose();
    }
}
