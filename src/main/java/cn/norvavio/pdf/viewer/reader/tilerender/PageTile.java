package cn.norvavio.pdf.viewer.reader.tilerender;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.CompletionCallback;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;

/**
 * The whole of one page drawn small into (part of) a shared bitmap. rect is the part of the bitmap
 * that holds the page, scale turns page units into its pixels.
 */
public class PageTile {
    public int pageIndex;
    public float pageWidth;
    public float pageHeight;
    /** The page is wider than the bitmap's half, so two such pages share one bitmap. */
    public boolean zoomedIn;

    public Bitmap bitmap;
    public Rect rect;
    public float scale;
    public boolean nightMode;

    public boolean ready;
    public boolean rendering;
    public int retryCount;
    /** The render running or last run for this tile. */
    public PDFRenderIntent renderIntent;

    /**
     * Runs the callback once the tile's render has finished, or at once when none is running.
     */
    public void runAfterRender(CompletionCallback callback) {
        if (renderIntent != null && PageCache.getInstance().addPageObject(pageIndex, renderIntent)) {
            PageCache.getInstance().attachObserver(pageIndex, renderIntent, callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Asks the running render to stop and runs the callback when it has.
     */
    public void stopRender(CompletionCallback callback) {
        if (renderIntent != null && PageCache.getInstance().removePageObject(pageIndex, renderIntent)) {
            PageCache.getInstance().detachObserver(pageIndex, renderIntent, callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Forgets the render, so its result is no longer expected.
     */
    public void cancelRender() {
        renderIntent = null;
        rendering = false;
        ready = false;
    }
}
