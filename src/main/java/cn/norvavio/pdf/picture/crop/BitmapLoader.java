package cn.norvavio.pdf.picture.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.norvavio.pdf.picture.data.IntPair;

/**
 * Decodes picture files for cropping. A pixel limit halves the decode until width * height fits
 * in it, so the crop points, the size read with the same limit and the decoded bitmap agree.
 */
public class BitmapLoader {

    /**
     * Limit used when the caller gives none, the same one the crop flow passes.
     */
    private static final long DEFAULT_MAX_PIXELS = 20000000L;

    /**
     * Power-of-two sample size for the limit, e.g. 6000x4000 (24 MP) with 20 MP gives 2.
     */
    private static int sampleSizeFor(int width, int height, long maxPixels) {
        int sampleSize = 1;
        while ((long) (width / sampleSize) * (height / sampleSize) > maxPixels) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /**
     * Width and height of the file as stored; 0,0 when it cannot be read.
     */
    public static IntPair getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new IntPair(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static IntPair decodeSize(String path) {
        return getImageSize(path);
    }

    public static IntPair readImageSize(String path) {
        return getImageSize(path);
    }

    /**
     * Size of the bitmap that decodeBitmap(path, maxPixels) gives.
     */
    public static IntPair readImageSize(String path, long maxPixels) {
        IntPair size = getImageSize(path);
        int sampleSize = sampleSizeFor(size.first, size.second, maxPixels);
        if (sampleSize == 1) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = sampleSize;
        BitmapFactory.decodeFile(path, options);
        return new IntPair(options.outWidth, options.outHeight);
    }

    /**
     * Decodes the whole picture within maxPixels; null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, long maxPixels) {
        IntPair size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSizeFor(size.first, size.second, maxPixels);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes for display: halves while both sides stay at least the requested size, e.g.
     * 4000x3000 for 540x960 gives 2000x1500.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        IntPair size = getImageSize(path);
        int sampleSize = 1;
        while (size.first / (sampleSize * 2) >= reqWidth && size.second / (sampleSize * 2) >= reqHeight) {
            sampleSize <<= 1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path, DEFAULT_MAX_PIXELS);
    }

    public static Bitmap loadBitmap(String path, long maxPixels) {
        return decodeBitmap(path, maxPixels);
    }

    /**
     * Multiples of 360, 0 included, need no rotation.
     */
    public static boolean isRotationNeeded(int rotation) {
        return rotation % 360 != 0;
    }

    /**
     * Returns a rotated copy and recycles the source when a new bitmap was made.
     */
    public static Bitmap rotate(Bitmap source, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (rotated != source) {
            source.recycle();
        }
        return rotated;
    }
}
