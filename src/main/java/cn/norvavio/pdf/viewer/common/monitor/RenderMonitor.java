package cn.norvavio.pdf.viewer.common.monitor;

import android.os.SystemClock;

import app.io.AppLog;

/**
 * Logs how long the reflowed pages take to render, measured between successive pages.
 */
public final class RenderMonitor {
    private static final String TAG = "RenderMonitor";
    private static long lastRendered;

    private RenderMonitor() {
    }

    public static void onPageRendered() {
        long now = SystemClock.uptimeMillis();
        if (lastRendered > 0) {
            AppLog.debug(TAG, "page rendered after " + (now - lastRendered) + " ms");
        }
        lastRendered = now;
    }
}
