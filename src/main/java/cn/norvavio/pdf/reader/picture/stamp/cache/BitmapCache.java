/*
 * Caches bitmaps under keys of the form prefix,width,height, with sizes rounded up to buckets so
 * that near sizes share one bitmap. Memory use is capped at an eighth of the heap limit. A
 * separate key list lets buildKey find an existing entry for the same prefix.
 */
package cn.norvavio.pdf.reader.picture.stamp.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

public class BitmapCache {
    private LruCache<String, Bitmap> cache;
    /**
     * Keys stay listed after LruCache evicts their bitmap, so buildKey can return a key whose get
     * yields null.
     */
    private List<String> keys = new ArrayList<>();

    // Rounds a size up to a step that grows with the size: 5 below 60, 10 below 120, 50 from 360, else 25.
    private int roundToBucket(int size) {
        // Examples: 61 rounds to 70, 130 to 150 and 360 to 400; negative sizes use step 25.
        int step = (size < 0 || size >= 60) ? (60 > size || size >= 120) ? size >= 360 ? 50 : 25 : 10 : 5;
        return size % step != 0 ? ((size / step) * step) + step : size;
    }

    public Bitmap get(String key) {
        return this.cache.get(key);
    }

    public String buildKey(String prefix, int width, int height) {
        int roundedWidth = roundToBucket(width);
        int roundedHeight = roundToBucket(height);
        for (String key : this.keys) {
            if (key.startsWith(prefix + ",")) {
                String[] split = key.split(",");
                // Matching width or height alone is enough. Example: a request for 62 by 300 under
                // prefix a reuses a stored a,70,150.
                if (roundedWidth == Integer.parseInt(split[1]) || roundedHeight == Integer.parseInt(split[2])) {
                    return key;
                }
            }
        }
        return prefix + "," + roundedWidth + "," + roundedHeight;
    }

    public void put(String key, Bitmap bitmap) {
        // An existing entry is never replaced, and null bitmaps are ignored.
        if (get(key) == null && bitmap != null) {
            if (!this.keys.contains(key)) {
                this.keys.add(key);
            }
            this.cache.put(key, bitmap);
        }
    }

    public BitmapCache() {
        this.cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts bytes, matching the byte budget above.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Only bitmaps removed other than by eviction get recycled.
                if (!evicted && oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };
    }
}
