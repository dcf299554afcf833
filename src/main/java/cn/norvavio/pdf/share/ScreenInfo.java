/*
 * Holds the screen size, density and tablet flag in static fields that the rest of the app reads.
 * update fills them from an Activity. Whenever a value comes back unusable, update posts itself
 * again on the main thread 200 ms later. There is no retry limit, so it keeps reposting until
 * every checked value is valid. The setters overwrite the stored width and height directly, and
 * the next update replaces them again.
 */
package cn.norvavio.pdf.share;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

public class ScreenInfo {
    /**
     * Starts true, so isTablet reports true until update has run.
     */
    private static boolean tablet = true;
    /**
     * Despite its name, update stores the status bar height here.
     */
    private static float screenRatio;
    private static int screenHeight;
    private static int screenWidth;
    private static float density;
    private static float scaledDensity;
    /**
     * Set only from outside this class.
     */
    public static boolean forceLayout = false;
    private static boolean statusBarHidden;
    /** Raised until the reader environment has taken the screen size. */
    public static boolean needInitEnv = true;

    public ScreenInfo() {
    }

    public static float getDensity() {
        return density;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void update(final Activity activity) {
        // Clears DisplayUtils' cached values so the measurements below are taken fresh.
        DisplayUtils.resetCache();
        tablet = DisplayUtils.isTablet(activity);
        int orientation = activity.getResources().getConfiguration().orientation;
        screenRatio = DisplayUtils.getStatusBarHeight(activity);
        // retry becomes 1 if the status bar height is negative; the two checks below OR in a zero
        // or negative size or density.
        int retry = screenRatio < 0.0F ? 1 : 0;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = DisplayUtils.getDisplayWidth(activity);
        screenHeight = DisplayUtils.getDisplayHeight(activity);
        retry |= screenWidth > 0 && screenHeight > 0 ? 0 : 1;
        DisplayUtils.isSmallScreen(activity);
        DisplayUtils.isNormalScreen(activity);
        DisplayUtils.isLargeScreen(activity);
        DisplayUtils.isXLargeScreen(activity);

        // These are pixels per dp and per sp. For example, density is 2.0 at 320 dpi.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics);
        scaledDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0F, metrics);
        retry |= density <= 0.0F || scaledDensity <= 0.0F ? 1 : 0;
        // Values not available yet; measure again a bit later
        if(retry != 0) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passes in the same Activity each time, so that Activity stays referenced
                    // until a pass succeeds.
                    ScreenInfo.update(activity);
                }
            }, 200L);
        }

    }

    public static void setStatusBarHidden(boolean hidden) {
        statusBarHidden = hidden;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public static boolean isTablet() {
        return tablet;
    }

    public static boolean isPhone() {
        return !tablet;
    }

    public static int getWidth() {
        return screenWidth;
    }

    public static void setWidth(int width) {
        // Writes the same field as setScreenWidth, just as setHeight shares its field with
        // setScreenHeight.
        screenWidth = width;
    }

    public static int getHeight() {
        return screenHeight;
    }

    public static void setHeight(int height) {
        screenHeight = height;
    }
}
