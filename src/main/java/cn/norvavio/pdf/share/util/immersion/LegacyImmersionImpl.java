/*
 * Hides and shows the system bars by setting flags on the window's decor view, and registers
 * itself as that view's visibility listener in the constructor. The system's callback, not the
 * hide or show call, decides the reported state. On fullscreen it hides the action bar and sets
 * the window fullscreen flag; otherwise it restores both.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class LegacyImmersionImpl extends FullScreenHelper.ImmersionImpl implements View.OnSystemUiVisibilityChangeListener {

    private final View decorView;

    LegacyImmersionImpl(Activity activity, int hideDelayMillis, int showDelayMillis, FullScreenHelper.VisibilityListener listener) {
        super(activity, hideDelayMillis, showDelayMillis, listener);
        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    private int getShowFlags() {
        // The layout flags keep content laid out behind the bars so it does not jump when they
        // toggle. From Marshmallow on, the status bar also gets dark icons.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    private int getFullscreenVisibility() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    private void enterFullscreen() {
        ActionBar actionBar = activity.getActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyVisibility(false);
    }

    private void exitFullscreen() {
        ActionBar actionBar = activity.getActionBar();

        if (actionBar != null) {
            actionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyVisibility(true);
    }

    @Override
    void hide() {
        decorView.setSystemUiVisibility(getSystemUiFlags());
        decorView.requestLayout();
    }

    @Override
    void show() {
        decorView.setSystemUiVisibility(getShowFlags());
        decorView.requestLayout();
    }

    protected int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // The callback value carries only the low-profile, hide-navigation and fullscreen bits, so
        // it is compared with exactly those three. Any other mix, such as the navigation bar shown
        // alone, counts as leaving fullscreen.
        if (visibility == getFullscreenVisibility()) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

}
