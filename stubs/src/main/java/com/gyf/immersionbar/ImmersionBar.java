// Stand-in for ImmersionBar (com.gyf.immersionbar.ImmersionBar), which no registry serves. A small
// working replacement: collects the status bar colour, dark status bar icons, bars to hide, full
// screen, fitsSystemWindows and a title bar, and init() applies them to the activity's window.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    /** View tag key marking a title bar that already got the status bar padding. */
    private static final int TITLE_BAR_PADDED = 0x7fffffff;

    private final Activity activity;

    private int statusBarColor;
    private boolean statusBarDarkFont;
    private float statusBarAlpha;
    private BarHide barHide;
    private boolean fullScreen;
    private boolean fitsSystemWindows;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        // Each call builds a new object, so settings from an earlier with() on the same activity
        // are lost, whereas the library's with() reuses one instance per activity.
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Back to the defaults: transparent status bar, light icons, no bar hidden. */
    public ImmersionBar reset() {
        statusBarColor = Color.TRANSPARENT;
        statusBarDarkFont = false;
        statusBarAlpha = 0f;
        barHide = BarHide.FLAG_SHOW_BAR;
        fullScreen = false;
        fitsSystemWindows = false;
        titleBar = null;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = activity == null ? 0 : ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    /**
     * Dark status bar icons. Where the system cannot draw dark icons (before M), the status bar
     * colour is darkened by statusAlpha instead, so that light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.statusBarDarkFont = isDarkFont;
        this.statusBarAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** A view drawn under the status bar: it gets the status bar's height as extra top padding. */
    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public void init() {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int color = statusBarColor;
        boolean lightStatusBarSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (statusBarDarkFont && !lightStatusBarSupported && statusBarAlpha > 0f) {
            color = blend(color, Color.BLACK, statusBarAlpha);
        }
        window.setStatusBarColor(color);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (statusBarDarkFont && lightStatusBarSupported) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                break;
            default:
                break;
        }
        if (barHide != BarHide.FLAG_SHOW_BAR) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }

        if (titleBar != null) {
            Object applied = titleBar.getTag(TITLE_BAR_PADDED);
            int height = statusBarHeight();
            if (applied == null && height > 0) {
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
                ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
                if (lp != null && lp.height > 0) {
                    lp.height += height;
                    titleBar.setLayoutParams(lp);
                }
                titleBar.setTag(TITLE_BAR_PADDED, Boolean.TRUE);
            }
        }
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blend(int color, int over, float ratio) {
        float inverse = 1f - ratio;
        int a = Color.alpha(color) == 0 ? 255 : Color.alpha(color);
        int r = (int) (Color.red(color) * inverse + Color.red(over) * ratio);
        int g = (int) (Color.green(color) * inverse + Color.green(over) * ratio);
        int b = (int) (Color.blue(color) * inverse + Color.blue(over) * ratio);
        return Color.argb(a, r, g, b);
    }
}
