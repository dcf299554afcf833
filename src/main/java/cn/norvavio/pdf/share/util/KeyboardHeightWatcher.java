/*
 * Detects the soft keyboard being shown or hidden by listening for global layouts on the
 * activity's content view. It compares the view's height with the bottom of the visible window
 * frame. Each layout pass cancels and reposts a 100 ms check, so a burst of layouts leads to one
 * check. The listener is called only when the computed height changes. detach removes the layout
 * listener and clears the listener field.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;

    /**
     * Heights up to this value are treated as hidden, so the navigation bar alone does not count
     * as a keyboard.
     */
    int navBarHeight;
    /**
     * Starts at 0, so a first measurement of 0 reports nothing.
     */
    int lastKeyboardHeight;

    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            checkKeyboardState();
        }
    };

    private KeyboardListener listener;

    public KeyboardHeightWatcher(Activity activity) {
        // With a null activity, contentView stays null and no layout listener is registered, so
        // nothing is ever reported.
        if (activity == null) {
            return;
        }

        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        navBarHeight = DisplayUtils.getNavigationBarHeight(contentView.getContext());
    }

    private void checkKeyboardState() {
        if (listener == null) {
            return;
        }

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // For example, a content height of 2000 with a visible bottom of 1200 gives 800. If the
        // navigation bar is 130, that calls onKeyboardShown(800).
        int keyboardHeight = contentView.getHeight() - rect.bottom;
        if (lastKeyboardHeight == keyboardHeight) {
            return;
        }

        lastKeyboardHeight = keyboardHeight;

        if (keyboardHeight <= navBarHeight) {
            listener.onKeyboardHidden();
        } else {
           listener.onKeyboardShown(keyboardHeight);
        }
    }

    public void detach(){
        if(contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        listener = null;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Without a listener, no check is scheduled. Layout changes made while no listener is set
        // are noticed only at the next layout pass after setListener.
        if (listener == null) {
            return;
        }

        contentView.removeCallbacks(layoutRunnable);
        contentView.postDelayed(layoutRunnable, 100);

    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public void setKeyboardListener(KeyboardListener listener) {
        setListener(listener);
    }
}
