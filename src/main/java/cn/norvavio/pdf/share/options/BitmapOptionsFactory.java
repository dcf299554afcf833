/*
 * Builds BitmapFactory options for decoding near a requested size. It reads the image bounds
 * through the stream's file descriptor, picks a power-of-two sample size, and returns options
 * ready for the real decode with RGB_565 preferred.
 */
package cn.norvavio.pdf.share.options;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.base.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapOptionsFactory {
    private Bitmap.Config preferredConfig;
    private int reqHeight;
    private int reqWidth;

    public BitmapOptionsFactory(int width, int height) {
        this.reqWidth = width;
        this.reqHeight = height;
        this.preferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Doubles the sample size while both halved dimensions, once sampled, still exceed the
     * request. Example: 4000x3000 toward 500x500 gives halves of 2000x1500. Both exceed 500 at
     * size 1, giving 2. At 1000x750 the size becomes 4. At 500x375 neither exceeds, so the loop
     * stops and returns 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public BitmapFactory.Options getBitmapOptions(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = this.preferredConfig;
        if (is != null) {
            try {
                options.inJustDecodeBounds = true;
                // The stream must be a FileInputStream because its descriptor is what gets read,
                // and any other type fails the cast. With inJustDecodeBounds set, only outWidth
                // and outHeight are filled.
                BitmapFactory.decodeFileDescriptor(((FileInputStream) is).getFD(), null, options);
                options.inSampleSize = calculateInSampleSize(options, this.reqWidth, this.reqHeight);
            } catch (IOException e) {
                Logger.error("BitmapConfig", "getBitmapOptions error : IOException", e);
            }
        }
        // Reset so the returned options decode pixels; on a null stream or an IOException,
        // inSampleSize is left at its default.
        options.inJustDecodeBounds = false;
        return options;
    }
}
