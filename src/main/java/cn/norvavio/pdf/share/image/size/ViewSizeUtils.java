/*
 * Picks a pixel size for a view in up to three steps, moving on while the value found is zero or
 * less.
 */
package cn.norvavio.pdf.share.image.size;

import android.view.View;
import android.view.ViewGroup;

/**
 * Size a view will have: its measured size once laid out, otherwise its layout params, otherwise
 * the screen size.
 */
public class ViewSizeUtils {

    public static int getWidth(View view) {
        int width = view.getWidth();
        // A view that is not laid out yet reports 0. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative, so they also fall through to the screen size. For example, an unlaid view with
        // WRAP_CONTENT on a 1080-pixel-wide screen gets 1080.
        if (width <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            width = params != null ? params.width : 0;
        }
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    public static int getHeight(View view) {
        int height = view.getHeight();
        if (height <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            height = params != null ? params.height : 0;
        }
        if (height <= 0) {
            height = view.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /**
     * Alias of getWidth; getViewHeight likewise calls getHeight.
     */
    public static int getViewWidth(View view) {
        return getWidth(view);
    }

    public static int getViewHeight(View view) {
        return getHeight(view);
    }
}
