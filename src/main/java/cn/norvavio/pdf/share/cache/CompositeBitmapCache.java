/*
 * Layers an in-memory cache over the shared disk cache. Reads try memory first and copy disk hits
 * into memory, while writes, clears and disposal go to both layers.
 */
package cn.norvavio.pdf.share.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;

public class CompositeBitmapCache implements BitmapCache {
    private DiskBitmapCache diskCache = null;
    private MemoryBitmapCache memoryCache = null;

    public CompositeBitmapCache(Context context) {
        this.memoryCache = new MemoryBitmapCache();
        // The disk layer is a process-wide singleton, so every composite shares it, and disposing
        // one composite closes the disk cache for all of them.
        this.diskCache = DiskBitmapCache.getInstance(context);
    }

    private void cacheToMemory(BitmapRequest bitmapRequest, Bitmap bitmap) {
        if (bitmap != null) {
            this.memoryCache.put(bitmapRequest, bitmap);
        }
    }

    @Override
    public Bitmap getReusable(BitmapFactory.Options options) {
        // Only the memory layer pools spare bitmaps, because the disk layer always returns null
        // here.
        return this.memoryCache.getReusable(options);
    }

    @Override
    public Bitmap get(BitmapRequest bitmapRequest) {
        Bitmap bitmap = this.memoryCache.get(bitmapRequest);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = this.diskCache.get(bitmapRequest);
        // A disk hit is copied into memory so the next get for the same request skips decoding; a
        // miss leaves memory untouched.
        cacheToMemory(bitmapRequest, bitmap);
        return bitmap;
    }

    public BitmapCache getMemoryCache() {
        return this.memoryCache;
    }

    @Override
    public void put(BitmapRequest bitmapRequest, Bitmap bitmap) {
        this.diskCache.put(bitmapRequest, bitmap);
        this.memoryCache.put(bitmapRequest, bitmap);
    }

    @Override
    public void clear() {
        this.diskCache.clear();
        this.memoryCache.clear();
    }

    @Override
    public void dispose() {
        this.diskCache.dispose();
        this.memoryCache.dispose();
    }
}
