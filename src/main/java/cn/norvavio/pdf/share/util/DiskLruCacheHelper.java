/*
 * Stores and reads byte payloads, including bitmaps, in a size-limited on-disk LRU cache under the
 * app's configured cache root. The constructor opens the cache with a 150 MB limit. putBytes gets
 * an editor through edit, writes value index 0 and commits. getInputStream reads index 0 from a
 * snapshot. Write and read failures are logged and become null returns or skipped writes, while
 * the constructor, close and flush pass IOException on to the caller.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.io.AppLog;
import app.io.HashUtils;
import app.io.IoUtils;
import cn.norvavio.pdf.share.ShareApplication;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps a DiskLruCache with one value per entry. Keys pass through HashUtils.hash in both
 * edit and getInputStream, so the same raw key reaches the same entry on write and on read.
 */
public class DiskLruCacheHelper {

    /**
     * Every method shares this one cache instance. Once close runs, edit returns null and the
     * other calls act on a closed cache.
     */
    private DiskLruCache cache;

    public DiskLruCacheHelper(Context context, String cachePath) throws IOException {
        // 150 * 1024 * 1024 = 157286400 bytes, which still fits in an int.
        this.cache = openCache(context, cachePath, 150 * 1024 * 1024);
    }

    private DiskLruCache openCache(Context context, String cachePath, int cacheSize) throws IOException {
        // The app version code is passed as the cache version, so DiskLruCache discards existing
        // entries when the installed version code changes. Value count 1 matches the single index
        // 0 used by putBytes and getInputStream.
        return DiskLruCache.open(getCacheDir(context, cachePath), ShareApplication.getInstance().getVersionCode(), 1, cacheSize);
    }

    private File getCacheDir(Context context, String cachePath) {
        String cacheRoot = ShareApplication.getInstance().getAppConfig().getCacheDir();
        return new File(cacheRoot + File.separator + cachePath);
    }

    /**
     * Returns null in three cases: the cache is closed, another editor already holds the entry, or
     * an IOException occurs. A non-null editor must be committed or aborted before the same key
     * can be edited again.
     */
    public DiskLruCache.Editor edit(String key) {
        try {
            key = HashUtils.hash(key);
            if (cache.isClosed()) {
                AppLog.error("DiskLruCacheHelper", "editor: is closed");
                return null;
            }
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor == null) {
                Log.w("DiskLruCacheHelper", "the entry spcified key:" + key + " is editing by other . ");
            }
            return editor;
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.errorWithThrowable("DiskLruCacheHelper", "editor: error ", e);
        }
        return null;
    }


    public void close() throws IOException {
        cache.close();
    }

    public void setMaxSize(long maxSize) {
        cache.setMaxSize(maxSize);
    }


    public void putBitmap(String key, Bitmap bitmap) {
        byte[] bitmapBytes = BitmapUtils.toBytes(bitmap);
        putBytes(key, bitmapBytes);
    }

    public void putBytes(String key, byte[] bytes) {
        OutputStream os = null;
        DiskLruCache.Editor editor = null;
        try {
            editor = edit(key);
            // A null editor skips the write, so a concurrent edit of the same key silently drops
            // this value.
            if (editor != null) {
                os = editor.newOutputStream(0);
                os.write(bytes);
                os.flush();
                // The value becomes readable through getInputStream only after commit. A failure
                // before this point goes to the catch block, which aborts the edit and releases
                // the entry.
                editor.commit();
            } else {
                AppLog.debug("DiskLruCacheHelper", "put editor is null");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("DiskLruCacheHelper", "put: exception ", e);
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e2) {
                    AppLog.errorWithThrowable("DiskLruCacheHelper", "put: exception2 ", e2);
                }
            }
        } finally {
            // The stream is closed on every path, after commit on success and after abort on
            // failure.
            IoUtils.closeQuietly(os);
        }
    }

    public InputStream getInputStream(String key) {
        try {
            // The raw key is hashed here exactly as in edit. A null snapshot means the key is
            // absent or its first write has not been committed. The caller owns the returned
            // stream and should close it.
            DiskLruCache.Snapshot snapshot = cache.get(HashUtils.hash(key));
            if (snapshot == null) {
                Log.e("DiskLruCacheHelper", "not find entry , or entry.readable = false");
                return null;
            }
            return snapshot.getInputStream(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public boolean isClosed() {
        return cache.isClosed();
    }
}
