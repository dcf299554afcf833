/*
 * Keeps document thumbnails in a disk LRU cache keyed by a hash of the file path, and hands newly
 * made ones to a callback registered for that path. requestThumbnail checks the cache and, on a
 * miss, starts a ThumbnailTask that builds the image off the main thread; its onPostExecute calls
 * saveThumbnail, which writes the encoded bytes and then calls dispatchBitmap. The singleton's
 * synchronized methods share the callback map and the disk cache, which stays null if opening
 * fails. A cache hit dispatches nothing, so callers read hits through getCachedThumbnail and
 * should addCallback before requesting.
 */
package cn.norvavio.pdf.reader.shell.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import app.io.AppLog;
import app.io.FileUtils;
import app.io.IoUtils;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.BitmapCacheUtils;
import cn.norvavio.pdf.share.util.BlurUtil;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ThumbnailCache {

    public static final String TAG = "o";

    private static ThumbnailCache instance;

    private Map<String, Callback> callbacks = new HashMap<>();

    private com.jakewharton.disklrucache.DiskLruCache diskCache;

    /**
     * The path only names the cache entry; the image itself comes from the converter and the
     * document currently held by DocumentManager.
     */
    private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;
        private Context context;

        public ThumbnailTask(String path) {
            this.path = path;
            this.context = ShareApplication.getInstance();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Target size is 120 by 170 dp, with a 24 dp corner reserved for the lock icon.
            int width = DisplayUtils.dpToPxInt(context, 120);
            int height = DisplayUtils.dpToPxInt(context, 170);
            int iconSize = DisplayUtils.dpToPxInt(context, 24);
            Bitmap thumbnail = Convert2PicManager.getInstance().getThumbnailBitmap(0, width, height);
            //add encryption icon to thumbnail
            Bitmap encryptionIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pdf_fill_document_encryption_icon);
            PDFDocument document = DocumentManager.getInstance().getDocument();
            // All three checks must hold; otherwise the plain thumbnail is returned unchanged.
            if (document != null && document.needsPassword() && document.isProtected()) {
                // The thumbnail is drawn onto a fresh ARGB_8888 bitmap so the blur and the icon go
                // onto a separate bitmap, leaving the converter's bitmap untouched.
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(thumbnail, 0, 0, paint);
                // Blurring before the icon is drawn keeps the icon sharp.
                BlurUtil.blurBitmap(result, 15);
                // The icon's top-left corner lands iconSize pixels in from the right and bottom
                // edges; for a 240 by 340 px bitmap with a 48 px iconSize, the origin moves to
                // (192, 292).
                canvas.translate(width - iconSize, height - iconSize);
                canvas.drawBitmap(encryptionIcon, 0, 0, paint);
                return result;
            } else {
                return thumbnail;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; a null or recycled result is neither stored nor dispatched.
            if (bitmap != null && !bitmap.isRecycled()) {
                getInstance().saveThumbnail(path, bitmap);
            }
        }
    }

    private ThumbnailCache() {
        // If the cache can't be opened, diskCache stays null and the read, write and edit methods
        // return early.
        diskCache = createDiskCache(ShareApplication.getInstance().getBaseContext());
    }

    private com.jakewharton.disklrucache.DiskLruCache createDiskCache(Context context) {
        com.jakewharton.disklrucache.DiskLruCache cache = null;

        try {
            // Opens the cache with the app version code as its version, one value per entry and a
            // 50 MiB (52,428,800 byte) cap, beyond which the least recently used entries are
            // evicted.
            cache = com.jakewharton.disklrucache.DiskLruCache.open(getCacheDir(context, "fill_recent_thumb"), ShareApplication.getInstance().getVersionCode(), 1, 50 * 1024 * 1024);
        } catch (IOException e) {
            AppLog.error(TAG, "generateCache ： " + e.getMessage());
        }

        return cache;
    }

    public static synchronized ThumbnailCache getInstance() {
        // The static synchronized method already holds the class lock, so this block re-enters the
        // same lock.
        synchronized (ThumbnailCache.class) {
            if (instance == null) {
                instance = new ThumbnailCache();
            }
            return instance;
        }
    }

    /**
     * The directory is built from the app config's cache path, not from the context's own cache
     * directory.
     */
    private File getCacheDir(Context context, String cacheDir) {
        String cachePath = ShareApplication.getInstance().getAppConfig().getCachePath();

        return new File(cachePath + File.separator + cacheDir);
    }

    /**
     * Returns null when the cache is unavailable, when another editor already holds this key, or
     * on an I/O error.
     */
    public com.jakewharton.disklrucache.DiskLruCache.Editor openEditor(String file) {
        try {
            if (diskCache == null) {
                return null;
            }

            String diskKey = BitmapCacheUtils.hashKey(file);

            com.jakewharton.disklrucache.DiskLruCache.Editor editor = diskCache.edit(diskKey);

            if (editor != null) {
                return editor;
            } else {
                AppLog.error(TAG, "the entry spcified key:" + diskKey + " is editing by other . ");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            AppLog.errorWithThrowable(TAG, "editor: error ", ex);
        }

        return null;
    }

    /**
     * Only the callback registered under exactly this path is called; if there is none, the call
     * only logs.
     */
    public synchronized void dispatchBitmap(String filePath, Bitmap bitmap) {
        if (!callbacks.containsKey(filePath)) {
            AppLog.error(TAG, "filePath callback has been removed!!!");
        }

        Callback callback = callbacks.get(filePath);

        if (callback != null) {
            AppLog.error(TAG, "filePath : " + filePath + "; bitmap : " + bitmap);
            callback.onBitmap(filePath, bitmap);
        }
    }

    /**
     * A callback object already registered under any path is ignored, so one callback serves only
     * one path; a different callback for the same path replaces the old one.
     */
    public synchronized void addCallback(String filePath, Callback callback) {
        if (callback == null) return;

        if (!callbacks.containsValue(callback)) {
            callbacks.put(filePath, callback);
        }
    }

    /**
     * A missing file is only logged; the lookup and rendering still go ahead.
     */
    public synchronized void requestThumbnail(String filePath) {
        if (!FileUtils.fileExists(filePath)) {
            AppLog.error(TAG, ".... filePath not exit!!!...");
        }

        Bitmap cacheThumb = getCachedThumbnail(filePath);

        if (cacheThumb != null && !cacheThumb.isRecycled()) {
            AppLog.error(TAG, "generateThumb filePath has avaiable cache : " + cacheThumb);
            return;
        }

        // Every miss starts its own task.
        ThumbnailTask task = new ThumbnailTask(filePath);
        task.execute();
    }

    public synchronized void saveThumbnail(String filePath, Bitmap bitmap) {
        if (diskCache == null) {
            return;
        }

        com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
        OutputStream os = null;

        // Any failure while writing aborts the edit so no half-written entry becomes readable.
        try {

            editor = openEditor(filePath);
            os = editor.newOutputStream(0);

            byte[] encoded = BitmapCacheUtils.toBytes(bitmap);

            os.write(encoded);
            os.flush();

            // Commit makes the entry visible to getCachedThumbnail.
            editor.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            IoUtils.closeSafely(os);
        }

        // The bitmap reaches the callback even when storing it failed.
        dispatchBitmap(filePath, bitmap);
    }

    public synchronized Bitmap getCachedThumbnail(String filePath) {
        if (diskCache == null) return null;

        InputStream is = null;

        try {
            String diskKey = BitmapCacheUtils.hashKey(filePath);

            // Returns null when the key is absent or its entry was never committed.
            com.jakewharton.disklrucache.DiskLruCache.Snapshot entry = diskCache.get(diskKey);

            if (entry == null) {
                AppLog.error(TAG, "not find entry , or entry.readable = false");
                return null;
            }

            is = entry.getInputStream(0);

            // A null result means the stored bytes could not be decoded.
            Bitmap bitmap = BitmapFactory.decodeStream(is);

            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            return bitmap;

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.closeSafely(is);
        }

        return null;
    }

    public synchronized void removeCallback(String filePath) {
        if (filePath == null) return;

        if (callbacks.containsKey(filePath)) {
            callbacks.remove(filePath);
        }
    }

    /**
     * Called with the path and the new bitmap; when reached from a ThumbnailTask, this runs on the
     * main thread.
     */
    public interface Callback {
        void onBitmap(String filePath, Bitmap bitmap);
    }
}
