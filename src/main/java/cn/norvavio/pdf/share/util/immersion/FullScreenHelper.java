/*
 * Hides and shows the system bars through an implementation chosen by platform level; on KitKat
 * and later it adds sticky immersive mode. Both hide and show first drop any pending hideTask from
 * the main-thread handler, so a queued delayed hide cannot undo a later call. Visibility state
 * lives in ImmersionImpl and changes only when the system reports a new UI visibility, not when
 * hide or show is called.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class FullScreenHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hideTask = new DelayHideRunnable();

    private final ImmersionImpl impl;

    public FullScreenHelper(Activity activity, int hideDelayMillis, int showDelayMillis, VisibilityListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new KitKatImmersionImpl(activity, hideDelayMillis, showDelayMillis, listener);
        } else {
            impl = new LegacyImmersionImpl(activity, hideDelayMillis, showDelayMillis, listener);
        }
    }

    private void cancelHide() {
        handler.removeCallbacks(hideTask);
    }

    public void hide() {
        cancelHide();
        impl.hide();
    }

    public boolean isVisible() {
        return impl.isVisible();
    }

    public void show() {
        cancelHide();
        impl.show();
    }

    abstract static class ImmersionImpl {

        final Activity activity;

        final VisibilityListener listener;

        /**
         * Starts true, matching bars that are shown before any hide.
         */
        boolean visible = true;

        ImmersionImpl(Activity activity, int hideDelayMillis, int showDelayMillis, VisibilityListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        abstract void hide();

        /**
         * Records the new state before telling the listener, so isVisible already agrees inside
         * the callback.
         */
        void applyVisibility(boolean visible) {
            this.visible = visible;

            if (listener != null) {
                listener.onVisibilityChanged(this.visible);
            }
        }

        boolean isVisible() {
            return visible;
        }

        abstract void show();

    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private class DelayHideRunnable implements Runnable {

        @Override
        public void run() {
            hide();
        }

    }

}
