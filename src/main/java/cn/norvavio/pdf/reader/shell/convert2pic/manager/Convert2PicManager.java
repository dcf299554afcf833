/*
 * Holds one shared set of preview settings and options, and renders pages of the document held by
 * ReaderContext into bitmaps. Callers pass 0-based indexes, which become the document's page
 * numbers by adding 1. Image views are filled through one background thread that renders a page,
 * stores it in an LRU cache limited by byte size and posts it back to the main thread. The export
 * code calls renderPage and getPageHeight directly on its own thread to lay out long pictures.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;
import cn.norvavio.pdf.reader.shell.convert2pic.export.picture.LongPicGenerator;
import cn.norvavio.pdf.reader.shell.convert2pic.model.Convert2PicOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pages of the open document as pictures for the picture preview, with the preview's settings and
 * options. Page indexes here are 0-based.
 */
public class Convert2PicManager {

    /** Width the pages are laid out at in a long picture. */
    public static final int CONTENT_WIDTH = 876;
    /**
     * Pixels left below each page in a long picture; also the whole height given to a page that
     * cannot be measured.
     */
    private static final int PAGE_GAP = 12;

    private static final Convert2PicManager INSTANCE = new Convert2PicManager();

    private final Settings settings = new Settings();
    private final Convert2PicOptions options = new Convert2PicOptions();
    /**
     * One thread, so page renders run one at a time, in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The limit is 16 MiB, measured in bytes per bitmap. An 876 by 1239 ARGB_8888 page takes 876 *
     * 1239 * 4 = 4,341,456 bytes, so three such pages fit and a fourth pushes out the least
     * recently used.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private boolean restored;

    public static Convert2PicManager getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public Convert2PicOptions getOptions() {
        return options;
    }

    public void attach(Context context) {
    }

    /**
     * A screen leaves the preview but its settings stay for the next entry.
     */
    public void detach(Context context) {
        // Only marks the state; the settings and options are left as they are.
        restored = true;
    }

    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    /**
     * Frees the rendered pages.
     */
    public void release() {
        // Entries are dropped from the cache, not recycled, so a bitmap still shown by a view
        // stays valid.
        cache.evictAll();
    }

    public int getPageCount() {
        return ReaderContext.getInstance().getPageCount();
    }

    /**
     * The page shown in the reader.
     */
    public int getCurrentPage() {
        PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
        if (renderView == null || renderView.getReadMgr() == null) {
            return 0;
        }
        // Subtracting 1 turns the reader's page number into an index. With no view, no read
        // manager or a result below 0, the index is 0.
        return Math.max(0, renderView.getReadMgr().getCurrentPage() - 1);
    }

    /**
     * Height of the page in a long picture, with the gap below it.
     */
    public int getPageHeight(int pageIndex) {
        RectF size = pageSize(pageIndex);
        if (size == null || size.width() <= 0) {
            return PAGE_GAP;
        }
        // The height at the content width plus the gap: a 612 by 792 page gives round(876 * 792 /
        // 612) = round(1133.6) = 1134, then 1146.
        return Math.round(CONTENT_WIDTH * size.height() / size.width()) + PAGE_GAP;
    }

    /**
     * The highest long picture this device can make.
     */
    public int getLongPicLimit() {
        return LongPicGenerator.computeMaxHeight();
    }

    public void displayPage(ImageView imageView, int pageIndex) {
        // At least 1 px, because a view that is not laid out yet reports width 0 and a bitmap
        // needs a positive width.
        load(imageView, pageIndex, Math.max(1, imageView.getWidth()));
    }

    public void loadThumbnail(ImageView imageView, int pageIndex) {
        // Thumbnails are rendered no wider than 360 px.
        load(imageView, pageIndex, Math.max(1, Math.min(imageView.getWidth(), 360)));
    }

    private void load(final ImageView imageView, final int pageIndex, final int width) {
        // The key includes the width, so the same page at two sizes is cached twice; the tag marks
        // the view's latest request.
        final String key = pageIndex + ":" + width;
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears what a reused view showed before, while the render runs.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = renderPage(pageIndex, width);
                if (bitmap == null) {
                    // An unreadable page leaves the view empty and caches nothing.
                    return;
                }
                cache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been reused for another page meanwhile.
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private RectF pageSize(int pageIndex) {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        PDFPage page = document == null ? null : document.getPage(pageIndex + 1);
        if (page == null) {
            return null;
        }
        RectF size = new RectF();
        page.copyPageSize(size);
        return size;
    }

    /**
     * The page drawn at the width on white; null when the page cannot be read.
     */
    public Bitmap renderPage(int pageIndex, int width) {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        PDFPage page = document == null ? null : document.getPage(pageIndex + 1);
        RectF size = pageSize(pageIndex);
        // isEmpty also rejects a zero width, so the division below never meets one.
        if (page == null || size == null || size.isEmpty()) {
            return null;
        }
        // The height keeps the page's aspect ratio and is at least 1 px: a width of 360 on a 612
        // by 792 page gives 466.
        int height = Math.max(1, Math.round(width * size.height() / size.width()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled white first, so anything the page leaves undrawn comes out white
        // rather than transparent.
        bitmap.eraseColor(Color.WHITE);
        new CanvasPageRender(page, new Canvas(bitmap), new RectF(0, 0, width, height), true).run();
        return bitmap;
    }

    /**
     * The preview's settings: the pages picked, whether the share card shows and with which QR
     * code and link text.
     */
    public static class Settings {
        private List<Integer> selectedPages = new ArrayList<>();
        private boolean barVisible = true;
        private boolean qrCodeShown = true;
        /**
         * Null until setLinkText is called.
         */
        private String[] linkText;

        public List<Integer> getSelectedPages() {
            return selectedPages;
        }

        public void setSelectedPages(List<Integer> selectedPages) {
            // Null becomes an empty list, so getSelectedPages never returns null.
            this.selectedPages = selectedPages != null ? selectedPages : new ArrayList<Integer>();
        }

        public boolean isBarVisible() {
            return barVisible;
        }

        public void setBarVisible(boolean barVisible) {
            this.barVisible = barVisible;
        }

        public boolean isQrCodeShown() {
            return qrCodeShown;
        }

        public void setQrCodeShown(boolean qrCodeShown) {
            this.qrCodeShown = qrCodeShown;
        }

        public String[] getLinkText() {
            return linkText;
        }

        public void setLinkText(String[] linkText) {
            this.linkText = linkText;
        }
    }
}
