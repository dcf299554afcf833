/*
 * Schedules rendering of one bitmap per page in a reader view. The page navigator reports pages
 * added and removed; addTile stores a PageTile in the sparse array keyed by page index and calls
 * renderNext, which picks a tile with findTileToRender, takes a bitmap from BitmapPool or
 * allocates one, lays out the tile's rect and asks PageRenderer to draw. PageRenderer reports back
 * on the main thread through onTileRendered, which frees a slot and calls renderNext again, so
 * renders chain up to maxConcurrent at a time. Results are relayed to the listeners list, which is
 * created by the first addListener call.
 */
package cn.norvavio.pdf.viewer.reader.tilerender;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.std.CompletionCallback;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.ReaderColors;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.listener.page.ReaderTileListener;
import cn.norvavio.pdf.viewer.reader.tilerender.PageRenderer.RenderListener;

import java.util.ArrayList;

public class TileManager implements RenderListener, ReaderTileListener {
    private final String TAG = null;
    /**
     * Starts at 1 and becomes 2 after the first completion whose tile still has a bitmap;
     * runningCount counts requests handed to the renderer and not yet reported back.
     */
    private int maxConcurrent = 1;
    private int runningCount = 0;
    private volatile SparseArray<PageTile> tiles = new SparseArray<>();
    private PageNavigator logic;
    private PageRenderer renderer;
    private PDFRenderView renderView;
    private ArrayList<RenderListener> listeners;
    private BitmapPool bitmapPool = new BitmapPool();
    private boolean firstLoad = true;
    private ColorMode displayMode = ColorMode.DEFAULT;

    public TileManager(PDFRenderView view) {
        this.renderView = view;
        this.logic = (PageNavigator) this.renderView.getBaseLogic();
        this.renderer = new PageRenderer();
        this.renderer.setListener(this);
        this.logic.addListener(this);
    }

    // Fits the page aspect ratio into the container, starting at the given top offset
    private Rect fitRect(int containerWidth, int containerHeight, float pageWidth, float pageHeight, int top) {
        Rect rect = new Rect();
        float aspectRatio = pageWidth / pageHeight;
        int left = 0;
        int right = containerWidth;
        int bottom;

        // Example: container 540x960 (ratio 0.5625) and page 595x842 (ratio about 0.707): the
        // container is narrower, so right stays 540 and bottom = top + round(540 / 0.707) = top +
        // 764. A relatively wider container keeps the full height and narrows right instead.
        if ((float) containerWidth / (float) containerHeight <= aspectRatio) {
            bottom = Math.round((float) top + (float) containerWidth / aspectRatio);
        } else {
            right = Math.round((float) containerHeight * aspectRatio);
            bottom = containerHeight + top;
        }

        rect.set(left, top, right, bottom);
        return rect;
    }

    /**
     * Deferred through MainThreadHandler; removeTile uses it from a stopRender completion, when
     * the render has ended.
     */
    private void releaseTile(final PageTile tile) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                bitmapPool.release(tile);
                tile.ready = false;
                tile.bitmap = null;
            }
        });
    }

    /**
     * The pool size is fixed lazily from the screen as half the short side by half the long side,
     * e.g. 1080x1920 gives 540x960. On OutOfMemoryError the error is logged and null returned,
     * which renderNext treats as no bitmap and gives its slot back.
     */
    private Bitmap obtainBitmap() {
        int poolWidth = bitmapPool.width;
        int poolHeight = bitmapPool.height;

        if (poolWidth <= 0 || poolHeight <= 0) {
            poolWidth = (int) (Math.min(ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight()) * 0.5F);
            poolHeight = (int) (Math.max(ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight()) * 0.5F);
            bitmapPool.setSize(poolWidth, poolHeight);
        }

        Bitmap bmp = null;
        if (poolWidth > 0 && poolHeight > 0) {
            try {
                bmp = Bitmap.createBitmap(poolWidth, poolHeight, Bitmap.Config.RGB_565);
                bmp.eraseColor(ReaderColors.backgroundColor(renderView.getReadBGMode()));
            } catch (OutOfMemoryError e) {
                System.gc();
                AppLog.errorWithThrowable(TAG, "OOM on create pv bmp", e);
            }
        }

        return bmp;
    }

    private void prepareTile(PageTile tile) {
        Bitmap bitmap = null;
        int top = 0;
        int bottom = 0;
        // A pooled bitmap can be shared: if the cached entry is not yet placed, this tile is laid
        // out starting at the cached rect's bottom, stacking below it; otherwise it starts at the
        // top. A recycled cached bitmap is removed from the pool and a new one allocated, and only
        // a bitmap matching the pool size is attached to the pool.
        BitmapPool.CachedBitmap cached = bitmapPool.find(tile);

        if (cached != null && !cached.bitmap.isRecycled()) {
            if (!cached.placed) {
                bottom = cached.getRect().bottom;
                top = bottom;
            } else {
                top = 0;
            }

            tile.bitmap = cached.bitmap;
            bitmapPool.attach(tile);
        } else {
            if (cached != null && cached.bitmap.isRecycled()) {
                bitmapPool.remove(cached);
            }

            bitmap = obtainBitmap();
            if (bitmap != null) {
                tile.bitmap = bitmap;
                if (bitmap.getWidth() == bitmapPool.width && bitmap.getHeight() == bitmapPool.height) {
                    bitmapPool.attach(tile);
                }
            }
        }

        int width = 0;
        int height = 0;
        // Falls back to the pool size when no bitmap was obtained, so rect and scale are still
        // set.
        if (tile.bitmap != null) {
            width = tile.bitmap.getWidth();
            height = tile.bitmap.getHeight();
        } else {
            width = bitmapPool.width;
            height = bitmapPool.height;
        }

        tile.rect = fitRect(width, height, tile.pageWidth, tile.pageHeight, top);
        // Converts page units to bitmap pixels, e.g. rect width 540 for a 595-wide page gives
        // about 0.908.
        tile.scale = (float) tile.rect.width() / tile.pageWidth;
    }

    private void notifyRegionUpdated(PageTile tile, RectF region) {
        for (RenderListener listener : listeners) {
            listener.onRegionUpdated(tile, region);
        }
    }

    private void notifyTileRendered(PageTile tile, boolean success, boolean watermark) {
        for (RenderListener listener : listeners) {
            listener.onTileRendered(tile, success, watermark);
        }
    }

    /**
     * Each tile's callback goes through runAfterRender; with cancel false it does nothing further.
     */
    private void clearTiles(final boolean cancel) {
        for (int i = 0; i < tiles.size(); ++i) {
            final PageTile tile = tiles.valueAt(i);
            tile.runAfterRender(new CompletionCallback() {
                @Override
                public void onComplete() {
                    if (cancel) {
                        tile.cancelRender();
                    }
                }
            });
        }
    }

    private boolean isZoomedIn(float pageWidth, float pageHeight) {
        int poolWidth = bitmapPool.width;
        int poolHeight = bitmapPool.height;

        // The right side uses integer arithmetic, e.g. pool 540x960 gives 1080 / 960 = 1, so such
        // a page counts as zoomed in only when wider than tall; false while the pool size is
        // unset.
        return poolWidth != 0 && poolHeight != 0 && pageWidth / pageHeight > poolWidth * 2 / poolHeight;
    }

    // Prefers a visible page, otherwise the first page that still needs rendering
    private PageTile findTileToRender() {
        PageTile result = null;

        for (int i = 0; i < tiles.size(); ++i) {
            PageTile tile = tiles.valueAt(i);
            // Skips tiles that are ready or rendering and hold a live bitmap; a tile whose bitmap
            // is missing or recycled is picked again even if flagged ready.
            if ((tile.ready || tile.rendering) && tile.bitmap != null && !tile.bitmap.isRecycled()) {
                continue;
            }

            if (result == null) {
                result = tile;
            }

            if (logic.isVisible(tile.pageIndex)) {
                return tile;
            }
        }

        return result;
    }

    private void addTile(PageInfo info) {
        PageTile tile = new PageTile();
        tile.pageIndex = info.pageNumber;
        tile.pageWidth = info.width;
        tile.pageHeight = info.height;
        tile.zoomedIn = isZoomedIn(tile.pageWidth, tile.pageHeight);

        // Replaces any tile already stored under the same page index.
        tiles.put(tile.pageIndex, tile);
        renderNext(true);
    }

    /**
     * retryCount stops a tile after four attempts without a completion that had a bitmap, since
     * onTileRendered resets it only then. The slot is taken before prepareTile and given back at
     * once if no bitmap could be had; force is passed on as the watermark flag.
     */
    private void renderNext(boolean force) {
        if (runningCount >= maxConcurrent) {
            return;
        }

        PageTile tile = findTileToRender();
        if (tile != null && tile.retryCount < 4) {
            ++runningCount;
            tile.retryCount += 1;

            if (tile.bitmap == null || tile.bitmap.isRecycled()) {
                prepareTile(tile);
            }

            if (tile.bitmap != null) {
                tile.rendering = true;
                tile.nightMode = displayMode.isNightMode();
                renderer.requestRender(tile, force);
            } else {
                --runningCount;
            }
        }
    }

    private void removeTile(PageInfo info) {
        PageTile tile = tiles.get(info.pageNumber);
        tiles.remove(info.pageNumber);

        // A tile still rendering keeps its bitmap until stopRender completes, after which
        // releaseTile returns it to the pool; an idle tile is released at once. The tile leaves
        // the array first either way.
        if (tile != null && tile.bitmap != null && !tile.bitmap.isRecycled()) {
            if (!tile.rendering) {
                bitmapPool.release(tile);
                tile.ready = false;
                tile.bitmap = null;
            } else {
                tile.stopRender(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        releaseTile(tile);
                    }
                });
            }
        }
    }

    public void destroy() {
        // Detaching before cancelling means no render result reaches this object afterwards.
        renderer.clearListener(this);
        renderer.cancel();
        clearTiles(true);
        tiles.clear();
        listeners.clear();
        renderer = null;
        listeners = null;
    }

    @Override
    public void onTileAdded(PageInfo pageInfo) {
        addTile(pageInfo);
    }

    @Override
    public void onZoomChanged(float pixelsPerMeterX, float pixelsPerMeterY) {
    }

    @Override
    public void onTileRemoved(PageInfo info) {
        removeTile(info);
    }

    @Override
    public void onViewportChanged(float left, float top, float right, float bottom) {
    }

    /**
     * Clears TileStore, invalidates this page and resets only the first tile with a matching
     * index, so findTileToRender selects it again while the other tiles keep their state.
     */
    public void onPageChanged(int pageIndex) {
        TileStore.clear();
        TileStore.invalidate(pageIndex);
        clearTiles(false);

        for (int i = 0; i < tiles.size(); ++i) {
            PageTile tile = tiles.valueAt(i);
            if (tile.pageIndex == pageIndex) {
                tile.ready = false;
                tile.rendering = false;
                break;
            }
        }

        renderNext(false);
    }

    public void addListener(RenderListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    @Override
    public void onRegionUpdated(PageTile tile, RectF region) {
        tile.ready = true;
        notifyRegionUpdated(tile, region);
    }

    @Override
    public void onTileRendered(PageTile tile, boolean success, boolean watermark) {
        if (success) {
            tile.ready = true;
        }

        --runningCount;

        if (tiles.size() <= 0) {
            return;
        }

        if (tile.bitmap != null) {
            tile.retryCount = 0;

            if (firstLoad) {
                firstLoad = false;
                maxConcurrent = 2;
            }

            tile.rendering = false;
            bitmapPool.touch(tile);
        }

        renderNext(watermark);
        notifyTileRendered(tile, success, watermark);
    }

    /**
     * Resets every tile's ready and rendering flags so findTileToRender considers all of them
     * again; with clearCache, TileStore is also cleared and invalidated for the current document,
     * so the next requests cannot use its files.
     */
    public void refresh(boolean clearCache) {
        if (clearCache) {
            TileStore.clear();
            TileStore.invalidate(DocumentManager.getInstance().getDocument());
        }

        clearTiles(false);

        for (int i = 0; i < tiles.size(); ++i) {
            PageTile tile = tiles.valueAt(i);
            tile.ready = false;
            tile.rendering = false;
        }

        renderNext(true);
    }

    public PageTile getTile(int pageIndex) {
        return tiles.get(pageIndex);
    }

    public void setColorMode(ColorMode mode) {
        this.displayMode = mode;
    }
}
