/*
 * Renders PDF pages into bitmaps for thumbnails and previews, and runs whole-document picture
 * conversions in the background. init sets up the shared image loader, registers a loader for the
 * "pdf_thumbnail" scheme and picks a cache directory; that loader later reaches renderBitmap
 * through the manager. submitConfig wraps a ConvertConfig in a ConvertTask, hands it to
 * TaskExecutor and keeps both the task and its Future so cancelAll can stop either. Pages being
 * rendered are tracked in renderingPages so dispose can withdraw their requests from PageCache,
 * and the disposed flag makes renders that finish afterwards drop their bitmaps.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Environment;
import android.widget.ImageView;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import app.io.task.TaskExecutor;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.export.picture.LongPicGenerator;
import cn.norvavio.pdf.reader.shell.convert2pic.export.picture.PicsGenerator;
import cn.norvavio.pdf.reader.shell.convert2pic.export.picture.Generator;
import cn.norvavio.pdf.share.cache.CompositeBitmapCache;
import cn.norvavio.pdf.share.options.ImageLoaderConfig;
import cn.norvavio.pdf.share.imageloader.core.CachePolicy;
import cn.norvavio.pdf.share.imageloader.core.ImageLoader;
import cn.norvavio.pdf.share.imageloader.loader.LoaderRegistry;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class Convert2PicEngine {

    private String cacheDir = null;
    /**
     * Future of the running conversion; cancelAll clears it only when it had not finished yet.
     */
    private Future<List<File>> thumbnailTask = null;
    private ConvertTask currentTask = null;
    /**
     * Maps a page number to its render request in flight. It is filled just before the PageCache
     * call in renderBitmap and emptied just after, and it is concurrent so cancelRendering can
     * iterate while renders add and remove entries.
     */
    private ConcurrentHashMap<Integer, PDFRenderIntent> renderingPages = new ConcurrentHashMap<Integer, PDFRenderIntent>();
    /**
     * Volatile so a render thread sees the write made by dispose and recycles its result instead
     * of returning it.
     */
    private volatile boolean disposed = false;
    private static final boolean debugMode = DebugConfig.enabled;

    private PDFDocument getPdfDocument() {
        return DocumentManager.getInstance().getDocument();
    }

    /**
     * For each page still rendering, removes its request from PageCache, and detaches it as an
     * observer only if that removal succeeded.
     */
    private void cancelRendering() {
        if (renderingPages != null) {
            for (int i : renderingPages.keySet()) {
                PDFRenderIntent intent = renderingPages.get(i);
                boolean result = PageCache.getInstance().removePageObject(i, intent);
                if (result) {
                    PageCache.getInstance().detachObserver(i, intent, null);
                }
            }
        }
    }

    public float getPageRatio(int pageNum) {
        return LongPicGenerator.getPageRatio(pageNum);
    }

    public Bitmap getPageBitmap(int pageNum, int width, int height) {
        return renderBitmap(pageNum, width, height, -4);
    }

    public Bitmap getPageThumbnail(int pageNum, int width, int height) {
        return renderBitmap(pageNum, width, height, -2);
    }


    /**
     * Disposes the conversion's generator first, then interrupts the Future if it is still
     * running.
     */
    public void cancelAll() {
        ConvertTask task = currentTask;
        if (task != null) {
            task.cancel();
        }
        Future<List<File>> future = thumbnailTask;
        if (future != null && !future.isDone()) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
        }
    }

    public void init(Context context) {
        ImageLoaderConfig config = new ImageLoaderConfig();
        config.setPolicy(CachePolicy.FIFO);
        config.setMemoryCache(new CompositeBitmapCache(context.getApplicationContext()));
        config.setWidth(R.drawable.pdf_thumbnail_placeholder);
        config.setHeight(R.drawable.pdf_thumbnail_placeholder);
        ImageLoader.getInstance().init(config);
        LoaderRegistry.getInstance().register("pdf_thumbnail", new ThumbnailLoader());

        cacheDir = getCacheDirPath(context);

    }

    public void restart(Context context) {
        ImageLoader.getInstance().clearCache();
        init(context);
    }

    /**
     * Uses the external cache directory when external storage is mounted, otherwise the internal
     * one; heap dumps are written here.
     */
    private String getCacheDirPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    public void loadImage(ImageView imageView, String imageUri) {
        ImageLoader.getInstance().displayImage(imageView, imageUri);
    }

    /**
     * Cancels the previous conversion only when its Future exists, is not cancelled and its task
     * is still set; the new task then replaces both fields.
     */
    public void submitConfig(ConvertConfig config) {
        if (thumbnailTask != null && !thumbnailTask.isCancelled()) {
            if (currentTask != null) {
                cancelAll();
            }
        }
        currentTask = new ConvertTask(config);
        thumbnailTask = TaskExecutor.submit(currentTask);
    }

    /**
     * Sets disposed before cancelling so any render finishing during teardown recycles its bitmap;
     * the loader registration and image cache are cleared last.
     */
    public void dispose() {
        disposed = true;
        cancelAll();
        cancelRendering();
        LoaderRegistry.getInstance().unregister("pdf_thumbnail");
        clearImageCache();
    }

    /**
     * Renders a page into a bitmap of the given size. Type -2 scales by the page's aspect ratio,
     * types -4 and -3 fit the whole page centered inside the bounds.
     */
    private Bitmap renderBitmap(int pageNum, int width, int height, int type) {

        final RectF curPageRect = PageCache.getInstance().getPageRect(pageNum);
        if (curPageRect == null) {
            return null;
        }

        float imageW = curPageRect.width();
        float imageH = curPageRect.height();
        float scale = 1;
        float offsetX = 0;
        float offsetY = 0;
        // Worked with a 300x300 target: a 600x600 page (ratio 1) gets scale 0.5 and offsetY 0. A
        // 600x1000 page (ratio 1.67, above 1.414) fills the width at scale 0.5 with no offset. A
        // 900x600 page (ratio 0.67) fills the height at scale 0.5 and gets offsetX (300 - 450) / 2
        // = -75.
        if (type == -2) {
            float ratio = 1.f * imageH / imageW;

            if (ratio > 1.414) {
                scale = width / imageW;
            } else if (ratio < 0.707) {
                scale = height / imageH;
                offsetX = (width - (imageW * scale)) / 2;
            } else {
                scale = width / imageW;
                offsetY = (height - (imageH * scale)) / 2;
            }
        } else if (type == -4 || type == -3) {
            // Worked with a 200x300 target and a 600x800 page: scale is min(0.333, 0.375) = 0.333,
            // offsetX is 0 and offsetY is (300 - 266.7) / 2 ≈ 16.7.
            scale = Math.min(width / imageW, height / imageH);
            offsetX = (width - (imageW * scale)) / 2;
            offsetY = (height - (imageH * scale)) / 2;
        }

        Bitmap bitmap = null;
        try {
            // Asks the image loader for a reusable mutable RGB_565 bitmap of the requested size,
            // and allocates a new one only when none is available.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.outWidth = width;
            options.outHeight = height;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;
            bitmap = ImageLoader.getInstance().getReusable(options);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
            }
            if (bitmap == null) {
                AppLog.error("Convert2PicEngine", "getRenderImage error, bitmap acquire failed ");
                return null;
            }
        } catch (OutOfMemoryError e) {
            ImageLoader.getInstance().releaseMemory();
            System.gc();
            AppLog.errorWithThrowable("Convert2PicEngine", String.format("OOM for pv bmp, on page %d", pageNum), e);

            if (debugMode) {
                dumpHeap();
                throw e;
            } else {
                return null;
            }
        }

        // Scaling comes before translating, so the offsets are in target pixels, not page units.
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        // The fill color follows the reflow flag, which is the same flag passed to the render
        // request below.
        bitmap.eraseColor(DataStates.getInstance().isReflowing() ? 0xFF272725 : 0xFFFFFFFF);
        PDFRenderIntent intent = null;
        if (type == -2) {
            intent = PDFRenderIntent.createThumbnail(bitmap, matrix, null, DataStates.getInstance().isReflowing());
        } else if (type == -4) {
            intent = PDFRenderIntent.createWithNote(bitmap, matrix, null, DataStates.getInstance().isReflowing(), false);
        }
        // The entry exists only for the duration of unlinkPageObject, which is the window in which
        // cancelRendering can find and withdraw this request.
        renderingPages.put(pageNum, intent);
        PageCache.getInstance().unlinkPageObject(pageNum, intent);
        renderingPages.remove(pageNum);
        intent.clear();
        // Discards the result if the reflow flag changed since the request was built or the engine
        // was disposed meanwhile, so callers get null instead of that bitmap.
        if (intent.isNightMode() != DataStates.getInstance().isReflowing() || disposed) {
            bitmap.recycle();
            return null;
        } else {
            return bitmap;
        }
    }


    private void clearImageCache() {
        ImageLoader.getInstance().clearCache();
    }

    private void dumpHeap() {
        try {
            Debug.dumpHprofData(getHprofPath());
        } catch (IOException e1) {
            AppLog.errorWithThrowable("Convert2PicEngine", "getRenderImage error, dumpHprofData failed ", e1);
        }
    }

    private String getHprofPath() {
        return cacheDir + "/" + System.currentTimeMillis() + ".hprof";
    }

    /**
     * Callable run by TaskExecutor. Its generator is created inside call, so a cancel that arrives
     * before call starts has nothing to dispose.
     */
    private class ConvertTask implements Callable<List<File>> {

        private ConvertConfig config = null;

        public ConvertTask(ConvertConfig config) {
            this.config = config;
        }

        private Generator<List<File>> loader = null;

        public void cancel() {
            Generator<List<File>> generator = loader;
            if (generator != null) {
                generator.dispose();
                loader = null;
            }
        }

        @Override
        public List<File> call() {
            List<File> files = null;

            loader = config.isVisible() ? new LongPicGenerator(config) : new PicsGenerator
                    (config);
            try {
                // files stays null on interruption, and the callback gets onCancel instead of
                // onSuccess.
                files = loader.cancelAll();
                if (config.getCallback() != null) {
                    config.getCallback().onSuccess(files);
                }
            } catch (InterruptedException e) {
                AppLog.debug("Convert2PicEngine", "call: InterruptedException, just notify the observer error event ");
                if (config.getCallback() != null) {
                    config.getCallback().onCancel();
                }
            }
            // Drops the config, and clears currentTask only if it still points here, so a newer
            // task set by submitConfig is kept.
            config = null;
            if (currentTask == this) {
                currentTask = null;
            }
            return files;
        }

    }

    /**
     * Derived from the long-picture generator's maximum height minus a fixed 1500.
     */
    public int getThumbnailSize() {
        return LongPicGenerator.computeMaxHeight() - 1500;
    }

    public File getOpenedFile() {
        if (DocumentManager.getInstance().getOriginalFile() != null) {
            return DocumentManager.getInstance().getOriginalFile();
        } else {
            AppLog.error("Convert2PicEngine", "getOpenedFile mPdfFile is null");
        }
        return null;
    }

    /**
     * Returns 0 and logs a stack trace when no document is open.
     */
    public int getPageCount() {
        if (getPdfDocument() != null) {
            return getPdfDocument().getPageCount();
        } else {
            AppLog.errorWithThrowable("Convert2PicEngine", "getPageCount mPdfFile is null", new Exception());
        }
        return 0;
    }

}
