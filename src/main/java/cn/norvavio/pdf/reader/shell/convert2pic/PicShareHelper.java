/*
 * Builds PNG files from the selected pages on a background thread and then, on the main thread,
 * opens the share sheet with them. share runs one worker at a time, which renders pages through
 * Convert2PicManager. The pages either go into one picture capped at the device's height limit, or
 * into one file per page framed by the options' header and footer. The files are saved under the
 * cache directory. release interrupts the worker, which checks for the interrupt between pages and
 * before saving, and closes the share sheet.
 */
package cn.norvavio.pdf.reader.shell.convert2pic;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the pictures for the chosen options and opens the share sheet with them: one long
 * picture, or one picture per page with the template's header and footer.
 */
public class PicShareHelper {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The running export; the posted result is shown only if this still points to the thread that
     * made it.
     */
    private Thread worker;
    private Dialog dialog;

    public PicShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(final Convert2PicOptions options) {
        // A second call while an export runs is ignored, not queued.
        if (activity == null || options.getSelectedPageIndexList().isEmpty() || (worker != null && worker.isAlive())) {
            return;
        }
        // Copied so that changes to the options' list during the export do not affect it.
        final List<Integer> pages = new ArrayList<>(options.getSelectedPageIndexList());
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread self = Thread.currentThread();
                final List<File> files = options.isLongPic() ? makeLongPicture(options, pages) : makePictures(options, pages);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // worker == self fails once release has set worker to null, so a stopped
                        // export never opens the sheet.
                        if (!files.isEmpty() && !activity.isFinishing() && worker == self) {
                            dialog = new ShareManager.ShareBuilder(activity)
                                    .setMimeType("image/png")
                                    .setFiles(files)
                                    .setSendMultiple(files.size() > 1)
                                    .build()
                                    .show();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    private List<File> makeLongPicture(Convert2PicOptions options, List<Integer> pages) {
        Convert2PicManager manager = Convert2PicManager.getInstance();
        int width = Convert2PicManager.CONTENT_WIDTH;
        int height = 0;
        for (int page : pages) {
            height += manager.getPageHeight(page);
        }
        // Page heights include the 12 px gap: three pages of 1212 px sum to 3636, and a limit of
        // 3000 cuts the picture there.
        height = Math.min(height, manager.getLongPicLimit());
        List<File> files = new ArrayList<>();
        if (height <= 0) {
            return files;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The primary color fills the gaps between pages.
        canvas.drawColor(options.getPrimaryColor());
        int top = 0;
        for (int page : pages) {
            // A page whose top lies inside the limit is still drawn and clipped at the bottom; in
            // the example above, the third page starts at 2424 and shows 576 px.
            if (top >= height || Thread.currentThread().isInterrupted()) {
                break;
            }
            Bitmap bitmap = manager.renderPage(page, width);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, top, null);
                // Each page bitmap is recycled right after drawing, so only one page and the
                // result are held at once.
                bitmap.recycle();
            }
            top += manager.getPageHeight(page);
        }
        File file = Thread.currentThread().isInterrupted() ? null : save(result, "long_pic.png");
        if (file != null) {
            files.add(file);
        }
        result.recycle();
        return files;
    }

    private List<File> makePictures(Convert2PicOptions options, List<Integer> pages) {
        Convert2PicManager manager = Convert2PicManager.getInstance();
        int width = Convert2PicManager.CONTENT_WIDTH;
        List<File> files = new ArrayList<>();
        for (int page : pages) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            Bitmap bitmap = manager.renderPage(page, width);
            if (bitmap == null) {
                continue;
            }
            // The header and footer keep their aspect ratio at the content width, so the output
            // height is their heights plus the page's.
            int headerHeight = scaledHeight(options.getHeaderDrawable(), width);
            int footerHeight = scaledHeight(options.getFooterDrawable(), width);
            Bitmap result = Bitmap.createBitmap(width, headerHeight + bitmap.getHeight() + footerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(options.getPrimaryColor());
            drawScaled(canvas, options.getHeaderDrawable(), 0, width, headerHeight);
            canvas.drawBitmap(bitmap, 0, headerHeight, null);
            drawScaled(canvas, options.getFooterDrawable(), headerHeight + bitmap.getHeight(), width, footerHeight);
            bitmap.recycle();
            // Files are named by 1-based page number, so a repeated export overwrites the same
            // names in the cache folder.
            File file = Thread.currentThread().isInterrupted() ? null : save(result, "page_" + (page + 1) + ".png");
            if (file != null) {
                files.add(file);
            }
            result.recycle();
        }
        return files;
    }

    private static int scaledHeight(Drawable drawable, int width) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 0;
        }
        // Integer division rounds down: a width of 876 and a 1080 by 200 drawable give 175200 /
        // 1080 = 162.
        return width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
    }

    private static void drawScaled(Canvas canvas, Drawable drawable, int top, int width, int height) {
        if (drawable == null || height <= 0) {
            return;
        }
        drawable.setBounds(0, top, width, top + height);
        drawable.draw(canvas);
    }

    private File save(Bitmap bitmap, String name) {
        File dir = new File(activity.getCacheDir(), "convert2pic");
        // A folder that is missing and cannot be created yields null, and the caller leaves that
        // picture out.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            // A write failure also yields null; the other pictures are still shared.
            return null;
        }
    }

    /**
     * Stops a running export and closes the share sheet.
     */
    public void release() {
        if (worker != null) {
            worker.interrupt();
            // Cleared so that a result already posted by the interrupted thread is dropped and a
            // new share can start.
            worker = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
