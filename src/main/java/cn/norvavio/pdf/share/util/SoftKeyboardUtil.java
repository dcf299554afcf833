/*
 * Soft keyboard helpers. The static methods show, hide or toggle the input method through an
 * InputMethodManager cached in a static field. KeyboardHeightListener watches an activity's
 * content view for layout changes and works out the keyboard height from them. SoftKeyboardHelper
 * wraps that listener to keep the static keyboardHeight and isSoftKeyboardShowing current and to
 * tell a screen when to pad or restore its layout. Several public methods are thin aliases of
 * hideSoftInput and toggleSoftInputForView.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.pdf.share.ScreenInfo;

public class SoftKeyboardUtil {
    private static InputMethodManager inputMethodManager;

    static {
        // Calls ScreenInfo.getDensity() when the class loads and discards the result.
        ScreenInfo.getDensity();
        inputMethodManager = null;
    }

    /**
     * A non-null context always refreshes the cached manager; a null context returns whatever was
     * cached last, which is null before any lookup.
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            return inputMethodManager;
        } else {
            inputMethodManager = ((InputMethodManager) context.getSystemService(Context
                    .INPUT_METHOD_SERVICE));
            return inputMethodManager;
        }
    }

    public static boolean hideSoftInput(Context context, IBinder token, final ResultReceiver resultReceiver) {
        InputMethodManager imm = getInputMethodManager(context);
        if (imm == null) {
            return false;
        } else {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            return imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
        }
    }

    public static boolean hideSoftInput(final View view) {
        if (view == null) return false;
        // The view's window token names the window whose input is hidden.
        return hideSoftInput(view.getContext(), view.getWindowToken(), null);
    }

    public static void toggleSoftInputForView(final View view) {
        if (view == null) return;
        toggleSoftInputForContext(view.getContext());
    }

    public static void toggleSoftInputForContext(final Context context) {
        InputMethodManager imm = getInputMethodManager(context);
        // Requires a non-null manager, so either this context or an earlier lookup must have
        // supplied one.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean showSoftInput(View view) {
        if (view == null) return false;

        InputMethodManager imm = getInputMethodManager(view.getContext());
        // Focus is requested before showing, so the keyboard targets this view.
        if (!view.isFocused()) {
            view.requestFocus();
        }

        return imm != null && imm.showSoftInput(view, 0);
    }

    /**
     * Reports the keyboard height by comparing the content view's height with the visible window
     * frame once layouts settle.
     */
    public static class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private KeyboardListener listener;
        /**
         * The navigation bar height; a gap at or below it counts as no keyboard.
         */
        int keyboardThreshold;
        /**
         * Starts at 0, so a first measurement of 0 is not reported as hidden.
         */
        int lastKeyboardHeight;
        private View contentView;
        private KeyboardHeightListener(Activity activity) {
            contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Registers itself on construction; layouts that happen before setListener are skipped
            // by the null check in onGlobalLayout.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            keyboardThreshold = DisplayUtils.getNavigationBarHeight(contentView.getContext());
        }

        public static KeyboardHeightListener attach(Activity activity, KeyboardListener listener) {
            KeyboardHeightListener instance = new KeyboardHeightListener(activity);
            instance.setListener(listener);
            return instance;
        }

        private void setListener(KeyboardListener listener) {
            this.listener = listener;
        }

        private void dispatchKeyboardHeight() {
            if (this.listener == null) return;
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            // For example, a content height of 2000 and a visible bottom of 1200 give 800, which
            // is reported as shown; a bottom of 2000 gives 0, which is reported as hidden.
            int keyboardHeight = contentView.getHeight() - rect.bottom;
            // Only changes are reported, so repeated layouts with the same height stay silent.
            if (lastKeyboardHeight == keyboardHeight) return;
            lastKeyboardHeight = keyboardHeight;
            if (keyboardHeight <= keyboardThreshold) {
                listener.onKeyboardHidden();
                return;
            }
            listener.onKeyboardShown(keyboardHeight);
        }

        public void detach() {
            if (contentView != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Any runnable already posted then does nothing, since dispatchKeyboardHeight returns
            // when the listener is null.
            this.listener = null;
        }

        @Override
        public void onGlobalLayout() {
            if (listener == null) {
                return;
            }
            // Debounce: each layout cancels the pending check and reschedules it 100 ms later, so
            // a burst of layouts produces a single measurement.
            contentView.removeCallbacks(layoutRunnable);
            contentView.postDelayed(layoutRunnable, 100);
        }

        private Runnable layoutRunnable = new Runnable() {
            @Override
            public void run() {
                dispatchKeyboardHeight();
            }
        };

        public interface KeyboardListener {
            void onKeyboardShown(int keyboardHeight);
            void onKeyboardHidden();
        }
    }




    static final class SoftKeyboardResultReceiver extends ResultReceiver {
        private Runnable pendingAction;
        Handler handler;

        protected SoftKeyboardResultReceiver() {
            // With a null handler, results arrive on the sending thread; the handler field must be
            // set before a result arrives, because it schedules pendingAction 100 ms later.
            super(null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }
            }, 100L);
        }
    }

    /** Height of the keyboard last reported by SoftKeyboardHelper; 0 while it is hidden. */
    public static int keyboardHeight;
    /** Bottom padding a screen applied for the keyboard. */
    public static int softKeyboardHeight;
    /**
     * True between a shown report and the next hidden report from SoftKeyboardHelper.
     */
    public static boolean isSoftKeyboardShowing;

    public static boolean hideSoftKeyboard(View view) {
        return hideSoftInput(view);
    }

    public static boolean hideKeyboard(View view) {
        return hideSoftInput(view);
    }

    public static boolean closeKeyboard(View view) {
        return hideSoftInput(view);
    }

    public static void toggleSoftInput(View view) {
        toggleSoftInputForView(view);
    }

    /** Hides the keyboard of the activity's focused view; other contexts are left alone. */
    public static boolean hideSoftInputFromContext(Context context) {
        if (context instanceof android.app.Activity) {
            View focus = ((android.app.Activity) context).getCurrentFocus();
            // With nothing focused, the decor view supplies the window token.
            if (focus == null) {
                focus = ((android.app.Activity) context).getWindow().getDecorView();
            }
            return hideSoftInput(focus);
        }
        return false;
    }

    public static boolean hideSoftKeyboard(Context context) {
        return hideSoftInputFromContext(context);
    }

    /**
     * Tells a screen when the keyboard opens (with its height as the padding to apply) and when
     * it closes, and keeps keyboardHeight and isSoftKeyboardShowing current.
     */
    public static class SoftKeyboardHelper {

        public interface SoftKeyboardListener {
            void onKeyboardStateChanged(boolean visible);

            /** The keyboard is shown; padding is its height. */
            void applyPadding(int padding);

            /** The keyboard is gone; the screen returns to its layout without it. */
            void scheduleOrientationUpdate();
        }

        public static KeyboardHeightListener register(Activity activity, final SoftKeyboardListener listener) {
            return KeyboardHeightListener.attach(activity, new KeyboardHeightListener.KeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                    // The static fields are updated before the screen's callbacks run, so the
                    // callbacks read the new state.
                    keyboardHeight = height;
                    isSoftKeyboardShowing = true;
                    listener.applyPadding(height);
                    listener.onKeyboardStateChanged(true);
                }

                @Override
                public void onKeyboardHidden() {
                    keyboardHeight = 0;
                    isSoftKeyboardShowing = false;
                    listener.scheduleOrientationUpdate();
                    listener.onKeyboardStateChanged(false);
                }
            });
        }
    }
}
