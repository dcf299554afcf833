package cn.norvavio.pdf.share.imageloader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.norvavio.pdf.share.util.BitmapUtils;

/**
 * Decodes image data at a size close to the size it is shown at.
 */
public final class BitmapDecoder {
    private static final BitmapDecoder INSTANCE = new BitmapDecoder();

    public static BitmapDecoder getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the stream, sampled down to about width x height; null when it is no image or
     * cannot be read.
     */
    public Bitmap decode(InputStream in, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = width > 0 && height > 0
                ? BitmapUtils.calculateInSampleSize(options, width, height) : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
