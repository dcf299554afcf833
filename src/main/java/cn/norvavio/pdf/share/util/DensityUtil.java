package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Pixel and screen measures used by the reader screens.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) DisplayUtils.dpToPx(context, dp);
    }

    public static boolean isRtl() {
        return DisplayUtils.isRtlLayout();
    }

    /** Height of the software navigation bar; 0 when the device has none. */
    public static int getNavigationBarHeight(Context context) {
        try {
            return DisplayUtils.getNavigationBarHeight(context);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeightRes(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int colorRes) {
        return DisplayUtils.tintDrawable(context, drawable.mutate(), colorRes);
    }

    public static void tintImage(ImageView imageView, @ColorRes int colorRes) {
        DisplayUtils.tintImage(imageView, ContextCompat.getColor(imageView.getContext(), colorRes));
    }

    /** Top of the window's visible area, i.e. how far the status bar pushes content down. */
    public static int getTopInset(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top > 0 ? rect.top : getStatusBarHeight(activity);
    }

    /**
     * In split-screen the window size and orientation belong to the system, so screen-wide
     * settings (orientation lock, brightness) are not offered.
     */
    public static boolean isRestricted(Activity activity) {
        return activity != null && DisplayUtils.isInMultiWindowMode(activity);
    }
}
