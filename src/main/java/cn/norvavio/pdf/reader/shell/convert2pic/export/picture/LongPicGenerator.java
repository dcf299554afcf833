/*
 * Stacks the selected PDF pages into one 900px-wide RGB_565 bitmap, with an optional header image,
 * a QR code and text block, and a footer image, then saves it to longPic.png in the app directory.
 * The constructor rejects an empty page list, loads the header and footer bitmaps and works out
 * each section's height. cancelAll then sums those heights, clamps the total to a heap-based
 * maximum, and draws the background, header, pages, bottom block and footer in that order. offsetY
 * is the shared vertical cursor: each step draws at it and then advances it by its own height, so
 * the call order fixes the layout. dispose sets a volatile flag that drawPages and exportPicture
 * check, and they throw InterruptedException when it is set.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.export.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import app.io.FileUtils;
import app.io.IoUtils;
import app.io.PathUtils;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.CanvasPageRender.BitmapPool;
import cn.norvavio.moffice.pdf.core.std.PDFRenderIntent;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;

import com.fullshare.zxing.QRCodeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class LongPicGenerator implements Generator<List<File>> {
    private static final String TAG = "Convert2LongPicTool";
    /**
     * Written by dispose, possibly from another thread, and read by the drawing thread through
     * checkCancelled.
     */
    private volatile boolean cancelled = false;
    private static boolean debug = DebugConfig.enabled;
    /**
     * Static, so every instance shares it; computeMaxHeight fills it once and then keeps returning
     * it.
     */
    private static int maxHeight = 0;
    private Paint paint = null;
    private Matrix matrix = null;

    private List<Integer> pageNums = null;
    /**
     * Default grey, replaced in init only when the config supplies a nonzero colour.
     */
    private int bgColor = 0xffd3d4d5;
    private boolean showQrCode;
    private Bitmap headerBitmap = null;
    private int headerHeight = 0;
    /**
     * Set as a side effect of calPictureHeight; drawPages advances offsetY by this rounded sum
     * rather than by its own float heights.
     */
    private int pagesHeight = 0;
    private String[] textLines = null;
    /**
     * Either 576 or 0, decided in init by whether a QR code or any text line is shown.
     */
    private int qrHeight = 0;
    private int textColor = 0;
    private Bitmap footerBitmap = null;
    private int footerHeight = 0;

    /**
     * Y position where the next section starts; cancelAll resets it to 0 before drawing.
     */
    private int offsetY = 0;

    public LongPicGenerator(ConvertConfig config) {
        // Runs before init because init calls size() on the same list and would fail on null
        // before the clearer IllegalArgumentException could be thrown.
        submitConfig(config);
        init(config);
    }

    // Height of the page scaled to the 876px content width, plus the 12px gap below it
    public static int getPageRatio(int pageIndex) {
        // Example: getPageRatio 612 and getPageScale 792 give 792 / (612 / 876) = 1133.6, rounded
        // to 1134, plus 12 = 1146.
        return (int) (PageCache.getInstance().getPageScale(pageIndex) / (PageCache.getInstance().getPageRatio(pageIndex) / 876.0f) + 0.5f) + 12;
    }

    /**
     * Sums the slot heights of all pages, then adds the header, bottom block and footer; returns 0
     * for a null or empty list, which the constructor already rejects.
     */
    private int calPictureHeight(List<Integer> pages) {
        if (pages == null || pages.isEmpty()) {
            AppLog.error(TAG, "calPictureHeight pageIndexList = " + pages);
            return 0;
        }
        int totalPageHeight = 0;
        for (int pageNum : pages) {
            totalPageHeight += LongPicGenerator.getPageRatio(pageNum);
        }
        // drawPages reads this later, so calPictureHeight must run before drawPages.
        pagesHeight = totalPageHeight;
        // Example: two 1146px pages, a 300px header, a 576px bottom block and no footer give 2292
        // + 876 = 3168.
        return totalPageHeight + (headerHeight + qrHeight + footerHeight);
    }

    /**
     * Returns null for a blank path, a missing file or a file that cannot be opened; BitmapFactory
     * also returns null when the data cannot be decoded, and the stream is closed in every case.
     */
    private Bitmap loadBitmap(String fileKey) {
        if (PathUtils.isBlank(fileKey) || !FileUtils.fileExists(fileKey)) {
            AppLog.error(TAG, "getBitmap: imgPath = " + fileKey);
            return null;
        }
        File filePic = new File(fileKey);
        Bitmap result = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(filePic);
                result = BitmapFactory.decodeStream(in, null, BitmapUtils.getBitmapOptions(in,
                        getAppContext()));
            } catch (FileNotFoundException fe) {
                AppLog.errorWithThrowable(TAG, "getImgPreviewFromFile decode bitmap failed", fe);
            } finally {
                IoUtils.closeSafely(in);
            }

        return result;
    }

    @Override
    public List<File> cancelAll() throws InterruptedException {
        // Needed so a second call on the same instance starts at the top again.
        offsetY = 0;
        String longPicFilePath = getOutputPath();
        int targetHeight = LongPicGenerator.this.calPictureHeight(pageNums);
        // Anything laid out below this height falls outside the bitmap and is not kept.
        int ajustHeight = Math.min(maxHeight, targetHeight);
        if (debug) {
            AppLog.debug(TAG, "generatePicture totalHeight = " + ajustHeight);
        }
        BitmapPool.getInstance().clear();
        // Two bytes per pixel with no alpha: at the 31800px cap this is 900 × 31800 × 2 ≈ 57 MB.
        Bitmap generatedPic = Bitmap.createBitmap(900, ajustHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(generatedPic);
        canvas.save();
        // The background goes first so the later steps paint over it; the steps after it read and
        // advance offsetY, so their order sets the vertical layout.
        drawBackground(canvas);
        drawHeader(canvas);
        drawPages(canvas, generatedPic);
        drawBottom(canvas);
        drawFooter(canvas);
        canvas.restore();
        return exportPicture(longPicFilePath, generatedPic);
    }

    private List<File> exportPicture(String picPath, Bitmap generated) throws InterruptedException {
        // Checked again after drawing, so a cancel that arrived during the last page throws before
        // any file is touched.
        LongPicGenerator.this.checkCancelled();
        File longPicFile = new File(picPath);
        if (longPicFile.exists()) {
            // The old picture is removed first so that a failed save does not leave a stale file
            // behind.
            longPicFile.delete();
        }
        boolean saveSucceed = BitmapUtils.saveBitmap(generated, picPath);
        List<File> result = new ArrayList<>();
        // The returned list is empty when saving fails and otherwise holds the single output file.
        if (saveSucceed) {
            result.add(longPicFile);
        }
        if (debug) {
            AppLog.debug(TAG, "export: saveSucceed = " + saveSucceed);
        }
        BitmapPool.getInstance().clear();
        return result;
    }

    @Override
    public void dispose() {
        if (debug) {
            AppLog.debug(TAG, "cancelGeneratePicture ");
        }
        // Only sets the flag; a page render already in progress finishes, and the next
        // checkCancelled throws.
        cancelled = true;
    }

    private void checkCancelled() throws InterruptedException {
        if (cancelled) {
            throw new InterruptedException("cancel the task");
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(bgColor);
    }

    private void drawPages(Canvas canvas, Bitmap generatedPic) throws InterruptedException {
        // 12px left margin plus the 876px page width plus 12px on the right equals the 900px
        // bitmap width; the same 12 is the gap between pages.
        int offsetDPI = 12;
        int targetPageWidth = 876;
        // record the top position
        float recordTopPosition = headerHeight;

        canvas.save();
        matrix.reset();
        // Moves the border drawing below the header, since offsetY equals headerHeight at this
        // point.
        matrix.postTranslate(0f, offsetY);
        canvas.setMatrix(matrix);

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xffd3d4d5);
        // Border frame for the page in canvas coordinates, from x 12 to 888; its bottom is set for
        // each page.
        Rect clip = new Rect();
        clip.top = 0;
        clip.left = offsetDPI;
        clip.right = offsetDPI + targetPageWidth;

        for (int pageNo : pageNums) {
            // Cancellation takes effect between pages, before the next render.
            checkCancelled();
            // Example: a page ratio of 612 gives a scale of 876 / 612 ≈ 1.431.
            float scale = targetPageWidth / PageCache.getInstance().getPageRatio(pageNo);
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(offsetDPI, recordTopPosition);
            PDFRenderIntent renderIntent = PDFRenderIntent.createWithNote(generatedPic, matrix, null, false, false);
            // The intent carries the target bitmap and this page's scale and translation matrix.
            PageCache.getInstance().unlinkPageObject(pageNo, renderIntent);

            // Example: 1.431 × 792 ≈ 1133.6px; recordTopPosition then moves down by 1145.6.
            float pageHeight = scale * PageCache.getInstance().getPageScale(pageNo) - 0;
            recordTopPosition += (pageHeight + offsetDPI);

            // The extra pixel keeps the 1px stroke around the bottom edge of the page.
            clip.bottom = (int) pageHeight + 1;
            canvas.drawRect(clip, paint);
            // Keeps the border origin in step with recordTopPosition for the next page.
            canvas.translate(0, pageHeight + offsetDPI);
        }
        canvas.restore();
        // Uses the rounded total from calPictureHeight so that later sections line up with the
        // height allocated in cancelAll.
        offsetY += pagesHeight;
    }

    @NonNull
    private void submitConfig(ConvertConfig convertConfig) {
        // Throws IllegalArgumentException for a null or empty page list, and is called before
        // init.
        List<Integer> pageIndexList = convertConfig.getPageIndexList();
        if (pageIndexList == null || pageIndexList.isEmpty()) {
            throw new IllegalArgumentException(" the pageIndex list is null or empty ");
        }
    }

    private void drawFooter(Canvas canvas) {
        // Skipped when no footer image was loaded, and also on a later cancelAll because the
        // bitmap is released below.
        if (footerHeight <= 0 || footerBitmap == null) {
            AppLog.debug(TAG, "Ignore drawHeader ");
            return;
        }

        canvas.save();
        paint.reset();
        paint.setAntiAlias(true);
        matrix.reset();
        // Places the footer after the pages and the bottom block.
        matrix.postTranslate(0, offsetY);
        canvas.setMatrix(matrix);

        final float targetPageWidth = 900;
        final float targetPageHeight = footerHeight;
        // footerHeight was scaled in init from the image's own aspect ratio, so stretching it to
        // 900 wide keeps its proportions.
        RectF dst = new RectF(0, 0, targetPageWidth, targetPageHeight);
        canvas.drawBitmap(footerBitmap, null, dst, paint);
        canvas.restore();

        // Recycled and set to null right after drawing, so one instance draws the footer only
        // once.
        recycleBitmap(footerBitmap);
        footerBitmap = null;
        offsetY += footerHeight;
    }

    private void init(ConvertConfig configuration) {
        // The result is stored in the static field, so the heap check runs only once per process.
        maxHeight = LongPicGenerator.computeMaxHeight();
        pageNums = new ArrayList<>(configuration.getPageIndexList().size());
        for (int i : configuration.getPageIndexList()) {
            // Stores one-based page numbers: index 0 becomes page 1.
            i++;
            pageNums.add(i);
        }

        headerBitmap = loadBitmap(configuration.getHeaderImagePath());
        if (headerBitmap != null) {
            int srcWidth = headerBitmap.getWidth();
            int srcHeight = headerBitmap.getHeight();
            int targetWidth = 900;
            // Scales the height to a 900px width; for example a 1080×360 image gives 360 / (1080 /
            // 900) = 300.
            headerHeight = (int) ((float) srcHeight / (srcWidth / (float) targetWidth) + 0.5f);
        }

        footerBitmap = loadBitmap(configuration.getFooterImagePath());
        if (footerBitmap != null) {
            int srcWidth = footerBitmap.getWidth();
            int srcHeight = footerBitmap.getHeight();
            int targetWidth = 900;
            footerHeight = (int) ((float) srcHeight / (srcWidth / (float) targetWidth) + 0.5f);
        }
        showQrCode = configuration.isQrCodeShown();
        textLines = configuration.getTextLines();
        textColor = configuration.getTextColor();

        // drawBottom advances offsetY under this same condition, so the reserved height and the
        // drawn block always match.
        if (showQrCode || (textLines != null && textLines.length > 0)) {
            qrHeight = 576;
        }

        int inputBgColor = configuration.getBackgroundColor();
        // A value of 0 keeps the default grey.
        if (inputBgColor != 0) {
            bgColor = inputBgColor;
        }
        // Shared by every draw step, and each step resets them before use.
        paint = new Paint();
        matrix = new Matrix();
    }

    /**
     * Lays out the block below the pages: a 168px QR code at x 366 (centred on x 450 of the 900px
     * width), then one or two centred text lines starting 363px below the top of the block.
     */
    private void drawBottom(Canvas canvas) {
        // draw the qrCode
        if (showQrCode) {
            canvas.save();
            paint.reset();
            matrix.reset();
            // Top margin of 147px between the last page and the QR code.
            final int verticalMargin = 78 + 69;
            matrix.postTranslate(366, offsetY + verticalMargin);
            canvas.setMatrix(matrix);

            int qrSize = 168;
            // Built at a size taken from a dimension resource, then drawn scaled into the 168×168
            // square.
            Bitmap qrCode = createQrBitmap();
            RectF dst = new RectF(0, 0, qrSize, qrSize);
            canvas.drawBitmap(qrCode, null, dst, paint);
            canvas.restore();

            recycleBitmap(qrCode);
        }

        // draw the Text
        if (textLines != null && textLines.length > 0) {
            canvas.save();
            matrix.reset();
            matrix.postTranslate(0, offsetY + 363);
            canvas.setMatrix(matrix);
            paint.reset();
            paint.setColor(textColor);
            paint.setTextSize(36);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            Rect region = new Rect();
            String line1 = textLines[0];
            paint.getTextBounds(line1, 0, line1.length(), region);
            // The baseline sits half the text height below the translated origin; for example a
            // 26px-tall line has its baseline at offsetY + 376.
            canvas.drawText(line1, 450, region.height() / 2, paint);

            matrix.reset();
            // The second line starts 6px below the first line's height.
            matrix.postTranslate(0, offsetY + 363 + 6 + region.height());
            canvas.setMatrix(matrix);

            // A second line is drawn only when there are exactly two lines; with three or more
            // lines only the first one appears.
            if (textLines.length == 2) {
                paint.reset();
                paint.setColor(textColor);
                paint.setTextSize(30);
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                Rect line2Region = new Rect();
                String line2 = textLines[1];
                paint.getTextBounds(line2, 0, line2.length(), line2Region);
                canvas.drawText(line2, 450, line2Region.height() / 2, paint);
            }

            canvas.restore();
        }
        if (showQrCode || (textLines != null && textLines.length > 0)) {
            // Advances by qrHeight, which is 0 when neither the QR code nor text is shown.
            offsetY += qrHeight;
        }
    }

    private Context getAppContext() {
        // Depends on the reader layout and its render view already existing.
        return ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext().getApplicationContext();
    }

    /**
     * Draws at the canvas origin without any matrix, because offsetY is still 0 here and the
     * canvas is untransformed.
     */
    private void drawHeader(Canvas canvas) {
        if (headerHeight <= 0 || headerBitmap == null) {
            AppLog.debug(TAG, "Ignore drawHeader ");
            return;
        }

        paint.reset();
        final float targetPageWidth = 900;
        final float targetPageHeight = headerHeight;
        RectF dst = new RectF(0, 0, targetPageWidth, targetPageHeight);
        canvas.drawBitmap(headerBitmap, null, dst, paint);

        recycleBitmap(headerBitmap);
        headerBitmap = null;
        offsetY += headerHeight;
    }

    private String getOutputPath() {
        // Fixed file name, so each run replaces the previous picture.
        return ShareApplication.getInstance().getAppConfig().getDirectory() + "longPic.png";
    }

    // Maximum picture height, chosen by the available heap size
    public static int computeMaxHeight() {
        if (maxHeight > 0) {
            return maxHeight;
        }

        // Heap limit in MB; for example a 512 MB heap is above 256 and gives 31800.
        int maxHeapSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
        int maxHeightSize;

        if (maxHeapSize > 256) {
            maxHeightSize = 31800;
        } else if (maxHeapSize > 128) {
            maxHeightSize = 25000;
        } else {
            maxHeightSize = 11500;
        }
        maxHeight = maxHeightSize;
        return maxHeight;
    }

    private Bitmap createQrBitmap() {
        // The QR code encodes the store URL for the current app context.
        int size = getAppContext().getResources().getDimensionPixelOffset(R.dimen.pdf_convert_pic_card_cod_size);
        String storeUrl = AppResourceUtils.getStoreUrl(getAppContext());
        return QRCodeUtils.createQRCode(storeUrl, size, size, null);
    }
}
