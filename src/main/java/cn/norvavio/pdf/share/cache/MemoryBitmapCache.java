/*
 * Keeps decoded bitmaps in an LRU map keyed by the request's memory key, sized to a sixteenth of
 * the heap in kilobytes. Each bitmap that leaves the map, by eviction, replacement or clear, is
 * added as a soft reference to a reuse pool. getReusable scans that pool for a mutable bitmap
 * large enough to decode into. A lock guards the pool, and dispose nulls all three fields so later
 * calls only log.
 */
package cn.norvavio.pdf.share.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;

import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MemoryBitmapCache implements BitmapCache {
    private Lock lock = null;
    private LruCache<String, Bitmap> lruCache;
    private Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<>();

    public MemoryBitmapCache() {
        this.lock = new ReentrantLock();
        // Sized in kilobytes: a sixteenth of the maximum heap.
        this.lruCache = new LruCache<String, Bitmap>((((int) (Runtime.getRuntime().maxMemory() / 1024)) / 16) * 1) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                int size = BitmapUtils.getBitmapSize(bitmap);
                // A zero size is counted as 1 so even an empty bitmap takes up part of the budget.
                return size == 0 ? 1 : size;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                Logger.info("MemoryCache", " entryRemoved total = " + size());
                try {
                    // If the thread is interrupted while waiting, the removed bitmap is only
                    // logged and never pooled.
                    MemoryBitmapCache.this.lock.lockInterruptibly();
                    try {
                        // Soft references let the collector reclaim pooled bitmaps under memory
                        // pressure; getReusable prunes the ones already collected.
                        MemoryBitmapCache.this.reusableBitmaps.add(new SoftReference<>(oldValue));
                    } finally {
                        MemoryBitmapCache.this.lock.unlock();
                    }
                } catch (InterruptedException e) {
                    Logger.error("MemoryCache", "entryRemoved InterruptedException ", e);
                }
            }
        };
    }

    /**
     * Bytes per pixel for a config; any other config, including null, counts as 1.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        }
        if (config == Bitmap.Config.RGB_565) {
            return 2;
        }
        if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    /**
     * Before KitKat a candidate must match the decoded size exactly with no subsampling. From
     * KitKat on it only needs enough allocated bytes for the subsampled image at the candidate's
     * own config. Example: a 2000x1000 source with inSampleSize 2 and an ARGB_8888 candidate needs
     * 1000*500*4 = 2,000,000 bytes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean canUseForInBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (bitmap.getWidth() == options.outWidth && bitmap.getHeight() == options.outHeight && options.inSampleSize == 1) {
                return true;
            }
            return false;
        } else if (options.inSampleSize == 0) {
            Logger.warn("MemoryCache", "canUseForInBitmap inSampleSize is 0");
            return false;
        } else if ((options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) * getBytesPerPixel(bitmap.getConfig()) <= bitmap.getAllocationByteCount()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Bitmap getReusable(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        // After dispose the lock is null, so this returns before touching the pool.
        if (this.lock == null) {
            Logger.warn("MemoryCache", "getReusable lock is null");
            return null;
        }
        try {
            this.lock.lockInterruptibly();
            try {
                if (!(this.reusableBitmaps == null || this.reusableBitmaps.isEmpty())) {
                    Iterator<SoftReference<Bitmap>> it = this.reusableBitmaps.iterator();
                    while (it.hasNext()) {
                        Bitmap candidate = it.next().get();
                        if (candidate == null || !candidate.isMutable()) {
                            // Drop entries that were collected or cannot be reused
                            it.remove();
                        } else if (canUseForInBitmap(candidate, options)) {
                            // A matched bitmap leaves the pool so it is handed out only once, and
                            // the first fit wins rather than the closest one.
                            it.remove();
                            Logger.debug("MemoryCache", "canUseForInBitmap!");
                            bitmap = candidate;
                            break;
                        }
                    }
                }
            } finally {
                this.lock.unlock();
            }
        } catch (InterruptedException e) {
            Logger.error("MemoryCache", "getBitmapFromReusableSet ", e);
        }
        return bitmap;
    }

    @Override
    public Bitmap get(BitmapRequest bitmapRequest) {
        if (this.lruCache != null) {
            // LruCache.get also marks the entry as most recently used.
            return this.lruCache.get(bitmapRequest.memoryCacheKey);
        }
        Logger.warn("MemoryCache", "get mMemLruCache is null");
        return null;
    }

    @Override
    public void put(BitmapRequest bitmapRequest, Bitmap bitmap) {
        if (this.lruCache != null) {
            // Android's LruCache rejects a null key or bitmap with a NullPointerException.
            this.lruCache.put(bitmapRequest.memoryCacheKey, bitmap);
        } else {
            Logger.warn("MemoryCache", "put mMemLruCache is null");
        }
    }

    @Override
    public void clear() {
        if (this.lruCache == null) {
            Logger.warn("MemoryCache", "dispose mMemLruCache is null");
            return;
        }
        // evictAll fires entryRemoved for each entry, so the bitmaps enter the pool just before
        // the pool is emptied.
        this.lruCache.evictAll();
        try {
            this.lock.lockInterruptibly();
            try {
                this.reusableBitmaps.clear();
            } finally {
                this.lock.unlock();
            }
        } catch (InterruptedException e) {
            Logger.error("MemoryCache", "clear ", e);
        }
    }

    @Override
    public void dispose() {
        clear();
        // Later calls find these fields null and only log.
        this.lock = null;
        this.lruCache = null;
        this.reusableBitmaps = null;
    }
}
