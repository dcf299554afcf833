/*
 * Fills a PageTile's bitmap either by decoding a cached file from TileStore on an AsyncTask or by
 * building a PDFRenderIntent and handing it to PageCache. Progress and completion are packed into
 * Message codes and posted to RenderHandler on the main looper, which forwards them to a weakly
 * held RenderListener. requestRender is the entry point; when decoding reports code 1, DecodeTask
 * falls back to renderPage. cancel drops pending TileStore work and queued messages.
 */
package cn.norvavio.pdf.viewer.reader.tilerender;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.debug.DebugChecks;
import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.shared.PdfCore;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;

import java.io.File;
import java.lang.ref.WeakReference;

public class PageRenderer {
    private static final String TAG = null;
    private PdfCore core;
    private RenderHandler handler = new RenderHandler();
    /**
     * Cleared by the first onRenderFinished of any callback; no shown code reads it.
     */
    private boolean firstPass = true;

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute back on it, so the
     * listener is called on the main thread in both paths.
     */
    private void decodeAsync(PageTile tile, File cacheFile) {
        new DecodeTask(tile).execute(cacheFile);
    }

    /**
     * Any exception here is logged, under the recycled-bitmap message, and reported as a failed render.
     */
    private void renderPage(PageTile tile, boolean watermark) {
        try {
            if (this.core != null) {
                this.core = null;
            }

            // The matrix scales page units by tile.scale first, then shifts down by rect.top, so a
            // tile stacked below another in a shared bitmap draws into its own band; e.g. scale
            // 0.5 and top 400 map page point (0,100) to (0,450).
            Matrix matrix = new Matrix();
            if (tile.rect.top != 0) {
                matrix.setTranslate(0, tile.rect.top);
            }

            matrix.preScale(tile.scale, tile.scale);
            RenderCallback callback = new RenderCallback(tile, watermark);
            PDFRenderIntent intent = PDFRenderIntent.createWithState(
                    tile.bitmap,
                    matrix,
                    null,
                    callback,
                    tile.nightMode
            );
            // The intent is stored on the tile before PageCache receives it, so the tile can reach
            // its own render request.
            tile.renderIntent = intent;
            PageCache.getInstance().unlinkPageObject(tile.pageIndex, intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "the bitmap has been recycled!", e);
            // Failure codes are 3 with watermark and 4 without, the same encoding RenderHandler
            // unpacks.
            Message.obtain(handler, watermark ? 3 : 4, tile).sendToTarget();
        }
    }

    /**
     * Bound to the main looper so listener calls happen on the UI thread whatever thread posts;
     * the listener is held weakly, so once nothing else references it, messages are dropped
     * silently.
     */
    private static class RenderHandler extends Handler {
        private WeakReference<RenderListener> listenerRef;

        RenderHandler() {
            super(Looper.getMainLooper());
        }

        public void setListener(RenderListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 carries a RenderRegion for partial progress; codes 1 to 4 carry a
                // PageTile: 1 success with watermark, 2 success, 3 failure with watermark, 4
                // failure.
                case 0: {
                    RenderRegion region = (RenderRegion) msg.obj;
                    if (listenerRef != null && listenerRef.get() != null && region != null) {
                        listenerRef.get().onRegionUpdated(region.page, region.region);
                    }
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4: {
                    PageTile tile = (PageTile) msg.obj;
                    DebugChecks.checkNotNull(tile);
                    boolean success = (msg.what == 1 || msg.what == 2);
                    boolean watermark = (msg.what == 1 || msg.what == 3);
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onTileRendered(tile, success, watermark);
                    }
                    break;
                }
            }
        }
    }

    /**
     * One instance is created per RenderCallback and reused for every onRenderRect, so a message
     * still queued shows the latest rectangle, not the one it was posted with.
     */
    private static class RenderRegion {
        public PageTile page;
        public RectF region;

        private RenderRegion() {
            this.region = new RectF();
        }

        @Override
        public String toString() {
            return page.pageIndex + ":" + region;
        }
    }

    public final class RenderCallback implements cn.norvavio.moffice.pdf.core.std.RenderCallback {
        private boolean watermark;
        private PageTile tile;
        private RenderRegion region;

        public RenderCallback(PageTile tile, boolean watermark) {
            this.tile = tile;
            this.watermark = watermark;
            region = new RenderRegion();
            region.page = tile;
        }

        @Override
        public void onRenderRect(float left, float top, float right, float bottom) {
            // Without watermark no partial rectangles are reported; the listener only hears from
            // onRenderFinished.
            if (!watermark) {
                return;
            }

            region.region.set(left, top, right, bottom);
            Message.obtain(handler, 0, region).sendToTarget();
        }

        @Override
        public void onRenderFinished(boolean success) {
            if (firstPass) {
                firstPass = false;
            }

            // Both flags are packed into the message code and unpacked in RenderHandler
            int msgType = success ? (watermark ? 1 : 2) : (watermark ? 3 : 4);
            Message.obtain(handler, msgType, tile).sendToTarget();
        }
    }

    /**
     * Result code 0 means the bitmap was filled from the file and is reported as success with
     * watermark true; 1 falls back to a live render, also with watermark true whatever
     * requestRender received; other codes produce no callback.
     */
    private class DecodeTask extends AsyncTask<File, Void, Integer> {
        private PageTile tile;

        public DecodeTask(PageTile tile) {
            this.tile = tile;
        }

        @Override
        protected Integer doInBackground(File... files) {
            File cacheFile = files[0];
            return TileStore.decodeFromFile(cacheFile, tile.bitmap, tile.rect);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            switch (resultCode) {
                case 0: {
                    if (handler.listenerRef != null && handler.listenerRef.get() != null) {
                        handler.listenerRef.get().onTileRendered(tile, true, true);
                    }
                    break;
                }
                case 1: {
                    renderPage(tile, true);
                    break;
                }
            }
        }
    }

    public void cancel() {
        TileStore.cancelAll();
        // A null token removes every pending message and runnable on this handler, so results
        // already posted never reach the listener.
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(RenderListener listener) {
        this.handler.setListener(listener);
    }

    /**
     * Returns false without work when the bitmap is absent or recycled; otherwise true once a path
     * has started, which says nothing about the render's outcome. A cache file for the page takes
     * priority over a live render.
     */
    public boolean requestRender(PageTile tile, boolean watermark) {
        if (tile.bitmap == null || tile.bitmap.isRecycled()) {
            return false;
        }

        File cacheFile = TileStore.cacheFileFor(tile.pageIndex);
        if (cacheFile != null) {
            decodeAsync(tile, cacheFile);
        } else {
            renderPage(tile, watermark);
        }

        return true;
    }

    public void clearListener(RenderListener listener) {
        // Clears only when the held listener is the given one, so a listener registered later by
        // another caller is kept.
        if (handler.listenerRef.get() == listener) {
            handler.listenerRef = null;
        }
    }

    public interface RenderListener {
        void onTileRendered(PageTile tile, boolean success, boolean watermark);
        void onRegionUpdated(PageTile tile, RectF region);
    }
}
