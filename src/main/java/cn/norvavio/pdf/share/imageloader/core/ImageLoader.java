/*
 * Serves displayImage: a memory-cache hit is shown at once on the calling thread, and otherwise
 * the request is queued. A single daemon worker, started by the first init, takes requests in the
 * order the config's policy names. It loads each through the LoaderRegistry loader of its scheme,
 * caches the bitmap and posts it to the main thread. The URI tag on each view is the state that
 * the caller, the worker and the main-thread post share. With it, a view reused for another image
 * is skipped. Until init is called, displayImage does nothing.
 */
package cn.norvavio.pdf.share.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.imageloader.loader.BitmapLoader;
import cn.norvavio.pdf.share.imageloader.loader.LoaderRegistry;
import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;
import cn.norvavio.pdf.share.imageloader.util.Logger;
import cn.norvavio.pdf.share.options.ImageLoaderConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;

/**
 * Loads images into views on one worker thread, through the loader registered for the URI's
 * scheme, keeping results in the configured cache. A view that was given a newer URI in the
 * meantime is left alone when an older result arrives.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final LinkedBlockingDeque<BitmapRequest> queue = new LinkedBlockingDeque<>();
    /**
     * Volatile so that the worker sees a config set by a later init. Each method reads it once
     * into a local, so one pass works with one config.
     */
    private volatile ImageLoaderConfig config;
    private Thread worker;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ImageLoaderConfig config) {
        this.config = config;
        // A later init only swaps the config. The running worker picks up a new policy on its next
        // take.
        if (worker == null) {
            worker = new Thread(this::work, "image_loader");
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void displayImage(ImageView view, String uri) {
        ImageLoaderConfig current = config;
        if (view == null || current == null) {
            return;
        }
        // The tag is set before the cache lookup, so even a cache hit makes any queued request for
        // the view's older URI stale.
        view.setTag(R.id.image_loader_uri, uri);
        BitmapRequest request = new BitmapRequest(view, uri);
        Bitmap cached = current.memoryCache == null ? null : current.memoryCache.get(request);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        queue.offer(request);
    }

    /** A cached bitmap whose memory can be reused for a decode with these options, or null. */
    public Bitmap getReusable(BitmapFactory.Options options) {
        ImageLoaderConfig current = config;
        return current == null || current.memoryCache == null ? null : current.memoryCache.getReusable(options);
    }

    public void clearCache() {
        // Only drops requests still waiting; a load already running on the worker goes on.
        queue.clear();
        ImageLoaderConfig current = config;
        if (current != null && current.memoryCache != null) {
            current.memoryCache.clear();
        }
    }

    /** Frees the cached bitmaps, e.g. after running out of memory. */
    public void releaseMemory() {
        ImageLoaderConfig current = config;
        if (current != null && current.memoryCache != null) {
            current.memoryCache.clear();
        }
    }

    private void work() {
        while (true) {
            BitmapRequest request;
            try {
                ImageLoaderConfig current = config;
                // The policy is read again on every take. LIFO takes the newest request from the
                // tail.
                request = current != null && current.policy == CachePolicy.LIFO
                        ? queue.takeLast() : queue.takeFirst();
            } catch (InterruptedException e) {
                // An interrupt ends the worker. The worker field stays set, so init does not start
                // another one.
                return;
            }
            try {
                load(request);
            } catch (RuntimeException | OutOfMemoryError e) {
                Logger.error("ImageLoader", "load failed: " + request.imageUri, e);
            }
        }
    }

    private void load(final BitmapRequest request) {
        ImageView view = request.getView();
        // Skips the work when the view was collected or has since been given another URI.
        if (view == null || !request.imageUri.equals(view.getTag(R.id.image_loader_uri))) {
            return;
        }
        ImageLoaderConfig current = config;
        // The cache is checked again because an earlier request for the same key may have filled
        // it while this one waited.
        Bitmap bitmap = current == null || current.memoryCache == null ? null : current.memoryCache.get(request);
        if (bitmap == null) {
            BitmapLoader loader = LoaderRegistry.getInstance().getLoader(request.imageUri);
            if (loader == null) {
                Logger.warn("ImageLoader", "no loader for " + request.imageUri);
                return;
            }
            bitmap = loader.load(request);
            if (bitmap != null && current != null && current.memoryCache != null) {
                current.memoryCache.put(request, bitmap);
            }
        }
        final Bitmap result = bitmap;
        MainThreadHandler.getInstance().post(() -> {
            ImageView target = request.getView();
            // Checked again on the main thread, because the view can get a new URI between the
            // load and this post running.
            if (target != null && result != null && request.imageUri.equals(target.getTag(R.id.image_loader_uri))) {
                target.setImageBitmap(result);
            }
        });
    }
}
