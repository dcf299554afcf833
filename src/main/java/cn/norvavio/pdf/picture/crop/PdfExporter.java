/*
 * Turns a list of pictures into a PDF with one 612 by 792 point page per image, scaled to fit and
 * centred. A first pass records each picture whose display path exists, re-encoding non-JPEG
 * images to a temporary JPEG stored as the edit path. A second pass writes a downsampled, rotated
 * JPEG of each recorded picture and embeds it on a new page. The document is saved only if a page
 * was embedded, and temporary files and the static item list are cleared in finally, so one
 * conversion must finish before another begins.
 */
package cn.norvavio.pdf.picture.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import app.io.AppLog;
import app.io.FileUtils;
import app.io.IoUtils;
import cn.norvavio.moffice.pdf.core.io.PDFSaver;
import cn.norvavio.moffice.pdf.core.io.SaveFileProvider;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.picture.path.PicturePaths;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfExporter {
    public static final String TAG = "l";
    /**
     * Status of the current conversion: reset to 1, set to 0 for empty input or an undecodable
     * image, and set to -2 on out of memory; convertToPdf returns it only for the empty-input
     * case.
     */
    private static int sErrorCode = 1;
    /**
     * Pictures accepted by the first pass, shared by convertToPdf, ensureJpegFile and
     * clearTempFiles.
     */
    private static ArrayList<PdfPageItem> sImageItems = new ArrayList<>();


    /**
     * Returns the number of embedded pages, or 0 when the input is empty, no page was embedded,
     * saving failed or an exception was thrown.
     */
    @WorkerThread
    public static int convertToPdf(Context context, String savePath, List<PictureInfo> scanList) {
        PDFDocument pdfDoc = null;
        int addedPageCount = 0;
        try {
            pdfDoc = PDFDocument.createNew();
            sErrorCode = 1;
            if (pdfDoc == null || null == scanList || scanList.isEmpty()) {
                sErrorCode = 0;
                return sErrorCode;
            }
            sImageItems.clear();
            AppLog.error(TAG, "imgPaths.size() : " + scanList.size());
            for (int index = 0; index < scanList.size(); index++) {
                PictureInfo scanBean = scanList.get(index);
                final boolean fileExists = ObjectCopyUtil.fileExists(scanBean.getDisplayPath());
                // A picture whose display path does not exist gets no item and therefore no page.
                if (fileExists) {
                    boolean ensureJpegFile = ensureJpegFile(scanBean);
                    AppLog.error(TAG, "convertToPDF   ensureJpegFile : " + ensureJpegFile + "; sErrorCode : " + sErrorCode);
                }
            }
            List<PdfPageItem> imageList = sImageItems;
            for (int index = 0; index < imageList.size(); index++) {
                PdfPageItem item = imageList.get(index);
                PictureInfo scanBean = item.item;
                String imagePath = scanBean.getDisplayPath();
                int rotation = scanBean.getRotation();
                // Only exactly 90 or 270 swap the sides; -90 or 450 keep them. Example: a 3000 by
                // 4000 image at 90 is sampled and fitted as 4000 by 3000.
                boolean isQuarterTurn = (rotation == 90
                        || rotation == 270);
                if (item != null && FileUtils.fileExists(imagePath)) {
                    final BitmapFactory.Options options = decodeBounds(imagePath);
                    if (options != null) {
                        // The page is added after its JPEG is written. The count includes only
                        // pages whose image was embedded.
                        int photoWidth = options.outWidth;
                        int photoHeight = options.outHeight;
                        if (isQuarterTurn) {
                            final int tempW = photoWidth;
                            photoWidth = photoHeight;
                            photoHeight = tempW;
                        }
                        //convert png to jpeg
                        final String encodeImagePath = saveRotatedJpeg(imagePath, photoWidth, photoHeight, rotation);
                        // A rotated JPEG that was not written leaves that picture without a page.
                        if (!FileUtils.fileExists(encodeImagePath)) {
                            AppLog.error(TAG, "encodeImagePath : " + encodeImagePath + " IS NOT EXIST!!!");
                            continue;
                        }
                        final PDFPage page = pdfDoc.appendPage(612.0F, 792.0F);
                        final RectF pageRect = fitRect(612.0F, 792.0F, photoWidth, photoHeight);
                        if (page.addJpegImage(encodeImagePath, pageRect)) {
                            addedPageCount++;
                        }
                    }
                }
            }
            // Nothing is written when no page was embedded, and a failed save turns the count into
            // 0.
            if (addedPageCount > 0) {
                if (!savePdf(pdfDoc, savePath)) {
                    addedPageCount = 0;
                }
            }
            AppLog.error(TAG, "addedPageCount : " + addedPageCount);
            return addedPageCount;
        } catch (Exception e) {
            AppLog.error(TAG, "EXCEPTION : " + e.getMessage());
        } finally {
            if (pdfDoc != null) {
                pdfDoc.dispose();
            }
            clearTempFiles();
        }
        return 0;
    }

    /**
     * Scales by the smaller ratio so the image fits inside the target, then centres it. Example:
     * 1000 by 2000 on 612 by 792 gives scale 0.396, a size of 396 by 792, and RectF(108, 0, 504,
     * 792).
     */
    public static RectF fitRect(float targetWidth, float targetHeight, float originWidth, float originHeight) {
        final float scaleWidth = targetWidth / originWidth;
        final float scaleHeight = targetHeight / originHeight;

        float scale;
        if (scaleWidth < scaleHeight) {
            scale = scaleWidth;
        } else {
            scale = scaleHeight;
        }

        final float width = scale * originWidth;
        final float height = scale * originHeight;

        final float x = (targetWidth - width) / 2f;
        final float y = (targetHeight - height) / 2f;
        return new RectF(x, y, x + width, y + height);
    }

    public static String saveRotatedJpeg(String filePath, int outWidth, int outHeight, int rotation) {
        FileOutputStream fos = null;
        try {
            // The sizes passed in are the rotated ones, while the file decoded is the unrotated
            // original.
            int sampleSize = calcSampleSize(outWidth, outHeight);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            Bitmap sampledBmp = BitmapFactory.decodeFile(filePath, option);
            AppLog.error(TAG, "sampleSize  ：" + sampleSize + "; width : " + outWidth + "; height : " + outHeight);


            Matrix m = new Matrix();
            m.postRotate(rotation);
            Bitmap result = Bitmap.createBitmap(sampledBmp, 0, 0, sampledBmp.getWidth(),
                    sampledBmp.getHeight(), m, true);
            // Written under the temporary directory that clearTempFiles deletes; the name comes
            // from the current time in milliseconds.
            String encodePath = PicturePaths.TEMP_DIR + System.currentTimeMillis()
                    + ".jpg";
            File file = new File(encodePath);
            FileUtils.touchFile(encodePath);
            fos = new FileOutputStream(new File(encodePath));
            result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // Returns the absolute path, or null when any step throws; the stream is closed in
            // finally.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error(TAG, "getEncodeImagePath exception : " + e.getMessage());
            return null;
        } finally {
            IoUtils.closeSafely(fos);
        }
    }

    /**
     * Doubles the sample size and halves both sides until each fits within twice the screen size.
     * Example: 4000 by 3000 on a 1080 by 1920 screen exceeds 2160 wide once, giving 2000 by 1500
     * and a sample size of 2.
     */
    private static int calcSampleSize(int w, int h) {
        final int screenWith = DisplayUtils.getScreenWidth(ShareApplication.getInstance());
        final int screenHeight = DisplayUtils.getScreenHeight(ShareApplication.getInstance());
        int sampleSize = 1;
        int width = w;
        int height = h;
        while (width > (screenWith << 1) || height > (screenHeight << 1)) {
            sampleSize = sampleSize << 1;
            width = width >> 1;
            height = height >> 1;
        }
        return sampleSize;
    }

    private static BitmapFactory.Options decodeBounds(String cutImage) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Fills outWidth and outHeight without decoding pixels; the options are returned
            // whether or not the file could be read, and null only on an exception.
            BitmapFactory.decodeFile(cutImage, options);
            return options;
        } catch (Exception e) {

        }
        return null;
    }

    private static void clearTempFiles() {
        for (int index = 0, length = sImageItems.size(); index < length; index++) {
            PdfPageItem item = sImageItems.get(index);
            // Only temporary JPEGs made by ensureJpegFile are deleted; original files are kept.
            if (item.isTempFile && !TextUtils.isEmpty(item.item.getEditPath())) {
                new File(item.item.getEditPath()).delete();
            }
        }
        sImageItems.clear();
        // clear the temporary image directory
        FileUtils.deletePath(PicturePaths.TEMP_DIR);
    }


    /**
     * JPEG files are recorded as they are. Anything else is decoded and re-encoded at quality 65
     * to a file in the default temporary directory, and that file's path replaces the picture's
     * edit path. Returns false without recording when decoding fails or throws.
     */
    private static boolean ensureJpegFile(PictureInfo scan) {
        String path = scan.getDisplayPath();
        Bitmap bitmap = null;
        final File targetFile = new File(path);
        if (isJpegFile(targetFile)) {
            sImageItems.add(new PdfPageItem(scan, false));
            return true;
        }
        FileOutputStream fos = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                sErrorCode = 0;
                return false;
            }
            // This file lies outside the picture temporary directory, so only the per-item delete
            // in clearTempFiles removes it.
            final File temp = File.createTempFile("pic", "pdf");
            fos = new FileOutputStream(temp);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fos);
            scan.setEditPath(temp.getAbsolutePath());
            sImageItems.add(new PdfPageItem(scan, true));
            return true;
        } catch (OutOfMemoryError oom) {
            AppLog.errorWithThrowable(TAG, "OutOfMemoryError", oom);
            sErrorCode = -2;
            System.gc();
            return false;
        } catch (Throwable tr) {
            sErrorCode = 0;
            AppLog.errorWithThrowable(TAG, "Throwable", tr);
            return false;
        } finally {
            IoUtils.closeSafely(fos);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Pairs a picture with whether its edit path is a temporary JPEG to delete afterwards.
     */
    private static class PdfPageItem {
        PictureInfo item;
        boolean isTempFile;

        PdfPageItem(PictureInfo item, boolean isTempFile) {
            this.item = item;
            this.isTempFile = isTempFile;
        }
    }

    private static boolean isJpegFile(File file) {
        FileInputStream fis = null;
        try {
            int[] b = new int[3];
            fis = new FileInputStream(file);
            b[0] = fis.read();
            b[1] = fis.read();
            b[2] = fis.read();
            fis.close();
            // Compares the first three bytes with the JPEG start-of-image marker 0xFF 0xD8
            // followed by the 0xFF of the next marker; a file shorter than three bytes reads -1
            // and fails.
            if (b[0] == 255 && b[1] == 216 && b[2] == 255) {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the document through a file provider that makes temporary files in the default
     * temporary directory, deletes only files that exist, moves files with
     * FileUtils.moveFileSafely and always answers false to saveDirectly; the saver's boolean is
     * returned.
     */
    public static boolean savePdf(PDFDocument doc, String outputFile) {
        final SaveFileProvider fileProvider = new SaveFileProvider() {
            @Override
            public File createTempFile(boolean autoDelete, File file, boolean useMediaStore) {
                try {
                    return File.createTempFile("save", ".tmp");
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void deleteFile(File file) {

                if (file != null && file.exists()) {
                    file.delete();
                }
            }

            @Override
            public boolean moveFile(File sourceFile, File destFile) {
                return FileUtils.moveFileSafely(sourceFile, destFile);
            }

            @Override
            public boolean saveDirectly(File file, boolean useMediaStore) {
                return false;
            }
        };
        PDFSaver saver = new PDFSaver(doc, fileProvider);
        return saver.save(outputFile, false);
    }
}
