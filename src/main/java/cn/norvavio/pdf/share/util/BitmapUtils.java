/*
 * Decodes image files into memory-bounded bitmaps and writes bitmaps out as PNG or JPEG. Each
 * decoder first runs BitmapFactory with inJustDecodeBounds to learn the image size. It then picks
 * a sample size and decodes again with bounds-only cleared. decodeScaledBitmap hands those bounds
 * to applyDensityScaling, which calls calculateInSampleSize for the coarse power-of-two step and
 * sets density fields so the decoder scales away the remainder. Both saveBitmap overloads go
 * through writeBitmap.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.view.WindowManager;

import app.io.AppLog;
import app.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    static final String TAG = null;

    /**
     * Returns the largest power of two that keeps both half-dimensions above the request, from
     * bounds already in options. Example: 4000x3000 for 1000x750 gives halves 2000x1500; 1 passes,
     * and at 2 the height 750 is not above 750, so the result is 2. An image within the request
     * returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // the zero check ends the loop once the doubling overflows
            while (inSampleSize != 0 && halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeScaledBitmap(Context context, String path, float maxWidth, float maxHeight, float scale) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = options.outWidth;
        int height = options.outHeight;
        // The caller's scale shrinks the intrinsic size and maxWidth and maxHeight cap it; e.g.
        // 2000x1000 at 0.5 with an 800x800 cap asks for 800x500.
        int scaledWidth = (int) (((float) width) * scale);
        int scaledHeight = (int) (((float) height) * scale);
        applyDensityScaling(context, options, Math.min(maxWidth, (float) scaledWidth), Math.min(maxHeight, (float) scaledHeight));
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // The ratios are truncated and the larger one wins: 3000x2000 for 1000x1000 gives max(2,
        // 3) = 3. An image smaller than the request yields 0, which BitmapFactory treats as 1.
        options.inSampleSize = Math.max((int) (((float) height) / ((float) reqHeight)), (int) (((float) width) / ((float) reqWidth)));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Needs outWidth and outHeight from a prior bounds decode. After the power-of-two sample, the
     * leftover ratio becomes inDensity against the screen's inTargetDensity, so the decoder scales
     * it out. Example: 2000x1000 for 800x500 at 480 dpi gives sample 1 and ratio max(2.5, 2.0) =
     * 2.5. That makes inDensity 1200, so the decoder scales by 480/1200 to 800x400.
     */
    public static Options applyDensityScaling(Context context, Options options, float reqWidth, float reqHeight) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        double ratio = ((double) options.outWidth) / ((double) reqWidth);
        double heightRatio = ((double) options.outHeight) / ((double) reqHeight);
        if (ratio <= heightRatio) {
            ratio = heightRatio;
        }
        ratio /= options.inSampleSize;
        options.inScaled = true;
        options.inDensity = (int) (((double) densityDpi) * ratio);
        options.inTargetDensity = densityDpi;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Config.ARGB_8888;
        return options;
    }

    public static Options getBitmapOptions(InputStream inputStream, Context context) {
        Options options = new Options();
        options.inPreferredConfig = Config.RGB_565;
        if (inputStream != null) {
            try {
                context = context.getApplicationContext();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(((FileInputStream) inputStream).getFD(), null, options);
                // Sampling applies only when the image exceeds the screen in some dimension. The
                // request is then the screen size in each dimension the image exceeds and the
                // image's own size in the other.
                if (options.outWidth > DisplayUtils.getScreenWidth(context) || options.outHeight > DisplayUtils.getScreenHeight(context)) {
                    options.inSampleSize = calculateInSampleSize(options, (float) Math.min(options.outWidth, DisplayUtils.getScreenWidth(context)), (float) Math.min(options.outHeight, DisplayUtils.getScreenHeight(context)));
                }
            } catch (IOException e) {
                AppLog.errorWithThrowable(TAG, "getBitmapOptions error : IOException", e);
            }
        }
        // Cleared on every path, including the IOException and null-stream cases, so the returned
        // options decode pixels.
        options.inJustDecodeBounds = false;
        return options;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, false);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, boolean isJpeg) {
        return writeBitmap(bitmap, path, isJpeg);
    }

    private static boolean writeBitmap(Bitmap bitmap, String path, boolean isJpeg) {
        FileOutputStream fileOutputStream;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "FileNotFoundException", e);
            fileOutputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
            fileOutputStream = null;
        }
        if (fileOutputStream == null) {
            return false;
        }
        // Quality 100 is the top JPEG quality, and PNG is lossless and ignores it. The stream is
        // flushed and closed after compress, and compress's result is what the caller gets.
        boolean compressed = bitmap.compress(isJpeg ? CompressFormat.JPEG : CompressFormat.PNG, 100, fileOutputStream);
        FileUtils.flushAndClose(fileOutputStream);
        return compressed;
    }

    /** Bytes the bitmap's pixels take in memory. */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    /** The bitmap as PNG bytes; null for a null bitmap. */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
