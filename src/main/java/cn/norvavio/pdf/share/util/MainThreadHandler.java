package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide handler bound to the main looper. Runnables posted here run on the UI thread.
 */
public class MainThreadHandler {
    private static volatile MainThreadHandler instance;
    private final Handler handler;

    private MainThreadHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                if (instance == null) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public boolean postAtFrontOfQueue(Runnable runnable) {
        return handler.postAtFrontOfQueue(runnable);
    }

    public void removeCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Like removeCallback, but a null runnable is ignored instead of clearing nothing by accident.
     */
    public void removeCallbackSafely(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Drops every pending runnable and message of this handler.
     */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
