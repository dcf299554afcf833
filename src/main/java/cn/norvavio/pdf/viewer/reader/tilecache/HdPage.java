/*
 * Holds one page's high-detail tile state: a list of placed tile entries, each with a position,
 * index, source region and scale, plus the set of tile indexes recorded by addEntry or
 * addTileIndex. renderTiles and renderVisibleTiles each walk the entries against the shared
 * PageCache singleton, attaching or detaching the caller's callback per entry, and both mark the
 * page finished. collectTileIndexes copies the index set out to callers.
 */
package cn.norvavio.pdf.viewer.reader.tilecache;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.debug.DebugChecks;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.CompletionCallback;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class HdPage {
    public float[] matrix;
    public float zoom;
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    private boolean finished;
    /**
     * Duplicate indexes collapse here, while entries keeps one item per addEntry call, so the two
     * collections can differ in size.
     */
    private HashSet<Integer> tileIndexes = new HashSet<>();
    private ArrayList<PageEntry> entries = new ArrayList<>();
    public Bitmap bitmap;
    public Bitmap fullBitmap;
    public boolean dirty;
    public boolean ready;
    public int pageIndex;
    public boolean rendering;
    private RectF bounds;

    /**
     * The tile field starts null and is not set in this class, so renderTiles passes over an entry
     * until a caller assigns it.
     */
    static class PageEntry {
        public PDFRenderIntent tile;
        public float x;
        public float y;
        public int index;
        public RectF region;
        public float scaleX;
        public float scaleY;

        public PageEntry(float x, float y, int index, RectF region, float scaleX, float scaleY) {
            this.x = x;
            this.y = y;
            this.index = index;
            this.region = region;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    public void addEntry(float x, float y, int index, RectF region, float scaleX, float scaleY) {
        entries.add(new PageEntry(x, y, index, region, scaleX, scaleY));
        tileIndexes.add(index);
    }

    public void addTileIndex(int index) {
        tileIndexes.add(index);
    }

    /**
     * Copies the rectangle rather than keeping the caller's instance, so later changes to the
     * argument do not move the stored bounds; the first call allocates and later calls reuse that
     * object.
     */
    public void setBounds(RectF bounds) {
        if (this.bounds == null) {
            this.bounds = new RectF(bounds);
        } else {
            this.bounds.set(bounds);
        }
    }

    /**
     * The callback is attached to each entry whose addPageObject call returns true, so with
     * several such entries it is registered several times; entries with a null tile are skipped
     * before PageCache is asked.
     */
    public void renderTiles(CompletionCallback callback) {
        finished = true;
        boolean added = false;

        Iterator<PageEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            PageEntry entry = iterator.next();
            if (entry.tile != null && PageCache.getInstance().addPageObject(entry.index, entry.tile)) {
                PageCache.getInstance().attachObserver(entry.index, entry.tile, callback);
                added = true;
            }
        }

        // Nothing was registered, so the callback is completed right away
        if (callback != null && !added) {
            callback.onComplete();
        }
    }

    /**
     * The result set is cleared first, so it ends up holding exactly this page's indexes.
     */
    public void collectTileIndexes(HashSet<Integer> result) {
        DebugChecks.checkNotNull(result);

        result.clear();
        result.addAll(tileIndexes);
    }

    public boolean isFinished() {
        return finished;
    }

    public Iterator<PageEntry> entryIterator() {
        return entries.iterator();
    }

    /**
     * Follows renderTiles with removePageObject and detachObserver, but without the null-tile
     * check; as there, a non-null callback completes at once when no call returned true.
     */
    public void renderVisibleTiles(CompletionCallback callback) {
        finished = true;
        Iterator<PageEntry> iterator = entries.iterator();
        boolean added = false;

        while (iterator.hasNext()) {
            PageEntry entry = iterator.next();
            if (PageCache.getInstance().removePageObject(entry.index, entry.tile)) {
                PageCache.getInstance().detachObserver(entry.index, entry.tile, callback);
                added = true;
            }
        }

        if (callback != null && !added) {
            callback.onComplete();
        }
    }

    /**
     * Returns the stored instance itself, or null before the first setBounds, so a caller that
     * edits it edits this page's bounds.
     */
    public RectF getBounds() {
        return bounds;
    }

    /**
     * Lists entry indexes in insertion order, e.g. two entries with indexes 3 and 7 give
     * "HDpage{[3][7]}".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HDpage{");

        Iterator<PageEntry> iterator = entryIterator();
        while (iterator.hasNext()) {
            PageEntry entry = iterator.next();
            sb.append("[").append(entry.index).append("]");
        }

        sb.append("}");
        return sb.toString();
    }
}
