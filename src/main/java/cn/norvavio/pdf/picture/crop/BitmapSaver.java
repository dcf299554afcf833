/*
 * Writes a bitmap to a path as a JPEG at quality 80 through a 128 KB buffered stream, and asks the
 * media scanner to index a path using the application context. Neither method throws: scanning
 * ignores any exception, and saving reports failure as false.
 */
package cn.norvavio.pdf.picture.crop;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import app.io.FileUtils;
import app.io.IoUtils;
import cn.norvavio.pdf.share.ShareApplication;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class BitmapSaver {

    public static void scanMediaFile(String path) {
        try {
            MediaScannerConnection.scanFile(ShareApplication.getInstance(),
                    new String[]{path}, null, null);
        } catch (Exception e) {
        }
    }

    public static boolean saveJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        BufferedOutputStream out = null;
        try {
            FileUtils.touchFile(path);
            out = new BufferedOutputStream(
                    new FileOutputStream(path), BUFFER_SIZE);
            // The result is compress's own success flag; the stream is closed in finally whether
            // or not compression succeeded.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, SAVE_JPEG_QUALITY, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeSafely(out);
        }
    }

    private final static int SAVE_JPEG_QUALITY = 80;
    private final static int BUFFER_SIZE = 128 * 1024;
}
