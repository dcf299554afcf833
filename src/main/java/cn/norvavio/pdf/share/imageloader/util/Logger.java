/*
 * Thin wrappers over android.util.Log that prefix every tag. ImageLoader's tag "ImageLoader"
 * therefore logs as "ImageLoader.ImageLoader".
 */
package cn.norvavio.pdf.share.imageloader.util;

import android.util.Log;

/**
 * Log output of the image loader, under the "ImageLoader" prefix.
 */
public final class Logger {
    private static final String PREFIX = "ImageLoader.";

    /**
     * Static methods only; never instantiated.
     */
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(PREFIX + tag, msg, e);
    }
}
