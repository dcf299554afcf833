/*
 * Static helpers for the system bars and the soft keyboard. Keyboard heights are kept per
 * orientation in the "ky_panel_name" preferences: saveKeyboardHeight writes them and
 * getKeyboardHeight reads them back against dp defaults. The other methods read bar sizes from
 * platform dimen resources, inspect a window's decor view and flags, and decide the orientation.
 */
package cn.norvavio.pdf.reader.shell.toolbar.systembar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class SystemBarUtils {

    public static int getKeyboardHeight(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ky_panel_name", 0);
        boolean isPort = SystemBarUtils.isPortrait(context);
        String keyName = isPort ? "keyboard_height_for_p" : "keyboard_height_for_l";

        // Defaults are 198dp in portrait and 263dp in landscape; both default variables below come
        // from this one value, so they are equal.
        float height = (float) (isPort ? 198 : 263);
        int defaultPort = SystemBarUtils.dpToPx(context, height);
        int defaultLand = SystemBarUtils.dpToPx(context, height);
        int newDefault = isPort ? defaultPort : defaultLand;
        // The stored value is returned only if it is not below the current orientation's default;
        // otherwise the default is returned. Example in portrait at density 3: default
        // (int)(198*3+0.5) = 594, so stored 500 gives 594, stored 700 gives 700, and nothing
        // stored gives 594.
        return sharedPreferences.getInt(keyName, newDefault) < defaultPort ? defaultLand : sharedPreferences.getInt(keyName, newDefault);
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. For
        // example, 263dp at density 2.75 is 723.25, plus 0.5 truncates to 723.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private static int getDimenByName(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing resource yields 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void saveKeyboardHeight(Context context, int height) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ky_panel_name", 0);
        boolean isPort = SystemBarUtils.isPortrait(context);
        // In landscape only a height below the stored portrait height is saved
        if (!isPort && height >= sharedPreferences.getInt("keyboard_height_for_p", SystemBarUtils.dpToPx(context, 198.0F))) {
            return;
        }

        // Portrait heights are always saved; the key is chosen by orientation, which is read again
        // here.
        sharedPreferences.edit().putInt(SystemBarUtils.isPortrait(context) ? "keyboard_height_for_p" : "keyboard_height_for_l", height).apply();
    }

    public static boolean hasNavigationBar(Context context, @NonNull Window window) {
        ViewGroup decorView = (ViewGroup) window.getDecorView();

        for (int i = 0; i < decorView.getChildCount(); ++i) {
            int id = decorView.getChildAt(i).getId();
            // Only a visible child whose resource entry name is navigationBarBackground counts;
            // children without an id are skipped.
            if (id != View.NO_ID && "navigationBarBackground".equals(context.getResources().getResourceEntryName(id)) && decorView.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }

        return false;
    }

    public static boolean isFullscreen(Window window) {
        // True only when bit 1024 is set in the window's layout flags.
        return (window.getAttributes().flags & 1024) == 1024;
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimenByName(context.getResources(), "navigation_bar_height");
    }

    @TargetApi(14)
    public static boolean hasNavigationBarCompat(Context context, Window window) {
        return hasNavigationBar(context, window);
    }

    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context.getResources(), "status_bar_height");
    }

    /**
     * 判断是不是竖屏
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isPortrait(@NonNull Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return true;
            case Configuration.ORIENTATION_LANDSCAPE:
                return false;
            // For an undefined orientation the display size decides, and a square display counts
            // as portrait.
            default:
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                return point.x <= point.y;
        }
    }
}
