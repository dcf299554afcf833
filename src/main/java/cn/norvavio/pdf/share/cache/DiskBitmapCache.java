/*
 * Stores request bitmaps in a disk LRU cache under the request's disk key and decodes them back at
 * the request's width and height. One instance is shared through a double-checked singleton. If
 * the helper fails to open, gets return null and puts are logged and skipped. Dispose flushes and
 * closes the helper and clears the singleton, so a later getInstance builds a fresh one.
 */
package cn.norvavio.pdf.share.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.io.IoUtils;
import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;
import cn.norvavio.pdf.share.imageloader.util.BitmapDecoder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.DiskLruCacheHelper;

import java.io.IOException;
import java.io.InputStream;

public class DiskBitmapCache implements BitmapCache {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile DiskBitmapCache INSTANCE = null;
    private static String TAG = "DiskCache";
    private DiskLruCacheHelper diskLruCache;

    private DiskBitmapCache(Context context) {
        initDiskCache(context);
    }

    public static DiskBitmapCache getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DiskBitmapCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DiskBitmapCache(context);
                }
            }
        }
        return INSTANCE;
    }

    private void initDiskCache(Context context) {
        try {
            this.diskLruCache = new DiskLruCacheHelper(context.getApplicationContext(), "thumbnail");
            // The cap is 200 MiB, since 209715200 = 200 * 1024 * 1024 bytes.
            this.diskLruCache.setMaxSize(209715200L);
        } catch (IOException e) {
            Logger.error(TAG, " initDiskCache error ", e);
        }
    }

    @Override
    public Bitmap getReusable(BitmapFactory.Options options) {
        return null;
    }

    @Override
    public synchronized Bitmap get(BitmapRequest bitmapRequest) {
        Bitmap bitmap;
        // The helper is null when initDiskCache caught an IOException, so every read then misses.
        if (this.diskLruCache == null) {
            Logger.error(TAG, "Ignore remove , reason: mDiskLruCache is null ", new Exception());
            bitmap = null;
        } else {
            InputStream inputStream = this.diskLruCache.getInputStream(bitmapRequest.diskCacheKey);
            if (inputStream == null) {
                bitmap = null;
            } else {
                bitmap = BitmapDecoder.getInstance().decode(inputStream, bitmapRequest.getWidth(), bitmapRequest.getHeight());
                // The stream is closed once decoding returns, whether or not a bitmap came back.
                IoUtils.closeQuietly(inputStream);
            }
        }
        return bitmap;
    }

    @Override
    public void put(BitmapRequest bitmapRequest, Bitmap bitmap) {
        // Requests flagged memory-only are never written to disk, though they still reach the
        // memory layer through the composite.
        if (bitmapRequest.justCacheInMem) {
            Logger.info(TAG, "Ignore put into disk , reason: justCacheInMem ");
        } else if (this.diskLruCache == null || this.diskLruCache.isClosed()) {
            Logger.error(TAG, "Ignore put into disk , reason: mDiskLruCache is null ", new Exception());
        } else {
            this.diskLruCache.putBitmap(bitmapRequest.diskCacheKey, bitmap);
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public void dispose() {
        try {
            if (!(this.diskLruCache == null || this.diskLruCache.isClosed())) {
                this.diskLruCache.flush();
                this.diskLruCache.close();
            }
            this.diskLruCache = null;
            // If flush or close throws, the error is logged, and both the field and the singleton
            // stay set.
            INSTANCE = null;
        } catch (Exception e) {
            Logger.warn(TAG, "dispose error, close fail ,reason : " + e);
        }
    }
}
