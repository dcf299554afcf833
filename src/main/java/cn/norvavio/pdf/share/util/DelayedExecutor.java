package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after the current frame, or after a delay. Everything it holds can
 * be dropped at once with cancelAll, e.g. when the reader closes.
 */
public class DelayedExecutor {
    private static final DelayedExecutor INSTANCE = new DelayedExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main thread once the current work there is done. */
    public void execute(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
