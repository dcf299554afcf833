package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import cn.norvavio.pdf.share.DisplaySize;

/**
 * Keeps DisplaySize in step with the activity's window.
 */
public class WindowUtil {

    /** Reads the window size into DisplaySize and marks it for the viewport when it changed. */
    public static void updateWindowSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (width != DisplaySize.getWidth() || height != DisplaySize.getHeight()) {
            DisplaySize.setWidth(width);
            DisplaySize.setHeight(height);
            DisplaySize.pendingUpdate = true;
        }
    }

    public static void update(Activity activity) {
        updateWindowSize(activity);
    }

    /** In split-screen the system decides the orientation, so it cannot be set by the app. */
    public static boolean isOrientationFixed(Activity activity) {
        return DisplayUtils.isInMultiWindowMode(activity);
    }
}
