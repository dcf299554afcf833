package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;

import cn.norvavio.pdf.share.util.file.FileKeyHelper;

/**
 * Keys and bytes for the bitmap disk cache.
 */
public class BitmapCacheUtils {

    public static String hashKey(String path) {
        return FileKeyHelper.hashKey(path);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        return BitmapUtils.toBytes(bitmap);
    }
}
