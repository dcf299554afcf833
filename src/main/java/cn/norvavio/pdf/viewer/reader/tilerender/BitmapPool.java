package cn.norvavio.pdf.viewer.reader.tilerender;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The tile bitmaps in use, all of one size, least recently touched first. A bitmap holds one
 * page, or two wide pages one below the other.
 */
public class BitmapPool {
    public int width;
    public int height;
    private final ArrayList<CachedBitmap> entries = new ArrayList<>();

    public static class CachedBitmap {
        public final Bitmap bitmap;
        /** True while the bitmap holds no tile, so a new one starts at its top. */
        public boolean placed = true;
        private final ArrayList<PageTile> tiles = new ArrayList<>(2);

        CachedBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The part of the bitmap its lowest tile uses.
         */
        public Rect getRect() {
            Rect rect = new Rect();
            for (PageTile tile : tiles) {
                if (tile.rect != null && tile.rect.bottom >= rect.bottom) {
                    rect.set(tile.rect);
                }
            }
            return rect;
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A bitmap the tile can be drawn into: a free one, or for a wide page one holding a single wide
     * page with room below it. Null when every bitmap is taken.
     */
    public CachedBitmap find(PageTile tile) {
        for (CachedBitmap entry : entries) {
            if (entry.tiles.isEmpty()) {
                entry.placed = true;
                return entry;
            }
        }
        if (tile.zoomedIn && tile.pageWidth > 0) {
            int needed = (int) Math.ceil(width * tile.pageHeight / tile.pageWidth);
            for (CachedBitmap entry : entries) {
                if (entry.tiles.size() == 1 && entry.tiles.get(0).zoomedIn
                        && entry.getRect().bottom + needed <= height) {
                    entry.placed = false;
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Records that the tile draws into its bitmap; an unknown bitmap joins the pool.
     */
    public void attach(PageTile tile) {
        if (tile.bitmap == null) {
            return;
        }
        CachedBitmap entry = entryOf(tile.bitmap);
        if (entry == null) {
            entry = new CachedBitmap(tile.bitmap);
            entries.add(entry);
        }
        if (!entry.tiles.contains(tile)) {
            entry.tiles.add(tile);
        }
    }

    /**
     * The tile no longer uses its bitmap; a bitmap left without tiles is free for the next one.
     */
    public void release(PageTile tile) {
        if (tile.bitmap == null) {
            return;
        }
        CachedBitmap entry = entryOf(tile.bitmap);
        if (entry != null) {
            entry.tiles.remove(tile);
            if (entry.tiles.isEmpty()) {
                entry.placed = true;
            }
        }
    }

    /**
     * Marks the tile's bitmap as the most recently used.
     */
    public void touch(PageTile tile) {
        CachedBitmap entry = tile.bitmap != null ? entryOf(tile.bitmap) : null;
        if (entry != null) {
            entries.remove(entry);
            entries.add(entry);
        }
    }

    public void remove(CachedBitmap entry) {
        entries.remove(entry);
    }

    private CachedBitmap entryOf(Bitmap bitmap) {
        Iterator<CachedBitmap> it = entries.iterator();
        while (it.hasNext()) {
            CachedBitmap entry = it.next();
            if (entry.bitmap == bitmap) {
                return entry;
            }
        }
        return null;
    }
}
