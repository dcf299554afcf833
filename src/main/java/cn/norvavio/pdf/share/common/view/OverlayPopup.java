/*
 * Shows a content view as its own full-screen, translucent window added straight to the
 * WindowManager, and closes it on a back key press. show builds window parameters from the popup's
 * settings and the host activity window, then adds the view; dismiss removes it immediately and
 * then notifies the listener. The shown flag guards both paths, so a repeated show or dismiss does
 * nothing. The back key closes the popup through the KeyEvent.Callback methods, which act only on
 * events passed to them.
 */
package cn.norvavio.pdf.share.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.norvavio.pdf.share.util.WindowFlagUtil;

public class OverlayPopup implements KeyEvent.Callback {
    private WindowManager windowManager;
    private boolean shown;
    private View contentView;
    /**
     * When false, the window gets FLAG_NOT_TOUCH_MODAL, so touches outside its bounds go to the
     * windows behind it.
     */
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private PopupWindow.OnDismissListener dismissListener;
    private int gravity = 0;
    private int animationStyle;
    private boolean dismissOnBack = true;
    /**
     * Stays false in this class, so every window is added with FLAG_NOT_FOCUSABLE.
     */
    private boolean altFocusable = false;

    public OverlayPopup(Context context, View contentView) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.contentView = contentView;
    }

    private WindowManager.LayoutParams createLayoutParams(Window window) {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = gravity;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        // Mirrors FLAG_FULLSCREEN from the host window so the overlay matches the activity's
        // fullscreen state.
        if ((WindowManager.LayoutParams.FLAG_FULLSCREEN & window.getAttributes().flags) != 0) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        if (!altFocusable) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (!focusable) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        if (!outsideTouchable) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        if (animationStyle != windowParams.windowAnimations) {
            windowParams.windowAnimations = animationStyle;
        }
        return windowParams;
    }

    public void dismiss() {
        if (isShowing()) {
            // Cleared before removal and before the listener runs, so the listener and any nested
            // dismiss call already see the popup as hidden.
            shown = false;
            windowManager.removeViewImmediate(contentView);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void show(Window window) {
        if (!isShowing()) {
            shown = true;
            // Parameters are built fresh on each show from the current popup fields and the host
            // window's flags.
            WindowManager.LayoutParams windowParams = createLayoutParams(window);

            // From KitKat the view does not fit system windows and lays out under the system bars;
            // from Ice Cream Sandwich up to KitKat it fits them and gets inset padding; older
            // releases leave the flag untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentView.setFitsSystemWindows(false);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                contentView.setFitsSystemWindows(true);
            }
            WindowFlagUtil.setLightStatusBarIcons(contentView);

            WindowFlagUtil.applyWindowFlags(windowParams, window);
            windowManager.addView(contentView, windowParams);
        }
    }

    public void setOutsideTouchable(boolean b) {
        outsideTouchable = b;

    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isShowing() {
        return shown;
    }

    public void handleBackPress() {
        if (dismissOnBack) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Tracking the down event makes a back press count only when it starts here, so
            // onKeyUp ignores a back release whose down went elsewhere or was cancelled.
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
