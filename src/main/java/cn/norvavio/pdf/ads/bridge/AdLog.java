/*
 * Static logging switch: each method writes to Android's Log only while the shared enabled flag is
 * true, so nothing is logged until setEnabled(true).
 */
package cn.norvavio.pdf.ads.bridge;

import android.util.Log;

/**
 * 日志
 */
public class AdLog {
    /**
     * Off by default and shared by all callers.
     */
    private static boolean enabled = false;

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logException(Throwable e) {
        if (enabled) {
            Log.e("error", e.getMessage(), e);
        }
    }

    public static void setEnabled(boolean enabled) {
        AdLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
