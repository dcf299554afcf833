/*
 * Every show overload ends in the private showToast, which hops to the main thread when needed. It
 * then cancels the previous Toast before making and showing a new one. The static toast field is
 * read and written only on the main thread, since both showToast and cancelToast repost themselves
 * there from other threads.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows toasts through one shared Toast, so a new message replaces the one on screen. Calls from
 * a worker thread are moved to the main thread.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The string is resolved on the calling thread before showToast's null check, so every resId
     * overload needs a non-null context.
     */
    public static void show(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void cancelToast() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    cancelToast();
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
            // Clearing the field lets the next showToast skip its cancel step.
            toast = null;
        }
    }

    private static void showToast(Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        // The application context is kept, so the static Toast does not hold on to the calling
        // activity. It falls back to the caller's own context when there is no application
        // context.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToast(appContext, text, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, text, duration);
        toast.show();
    }

    public static void cancel() {
        cancelToast();
    }
}
