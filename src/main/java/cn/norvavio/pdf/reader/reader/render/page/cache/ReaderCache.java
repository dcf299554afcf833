/*
 * Process-wide LRU store of page bitmaps, keyed by the document's identity hash, the page number
 * and the bitmap width. Size is counted in bytes, so the least recently used bitmaps are evicted
 * once the total passes the limit.
 */
package cn.norvavio.pdf.reader.reader.render.page.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * Rendered page bitmaps, keyed by document, page and width, limited to about a quarter of the
 * heap.
 */
public class ReaderCache {

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private static String key(PDFDocument document, int page, int width) {
        return System.identityHashCode(document) + ":" + page + ":" + width;
    }

    public static Bitmap get(PDFDocument document, int page, int width) {
        return CACHE.get(key(document, page, width));
    }

    public static void put(PDFDocument document, int page, int width, Bitmap bitmap) {
        CACHE.put(key(document, page, width), bitmap);
    }

    /**
     * Drops every bitmap of the document.
     */
    public static void remove(PDFDocument document) {
        if (document == null) {
            return;
        }
        // The trailing colon keeps a document hash of 12 from matching keys that begin with 123.
        String prefix = System.identityHashCode(document) + ":";
        // Iterates a snapshot, so removing entries does not disturb the loop.
        for (String key : CACHE.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                CACHE.remove(key);
            }
        }
    }

    public static void clear() {
        CACHE.evictAll();
    }
}
