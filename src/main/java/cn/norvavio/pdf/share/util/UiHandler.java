/*
 * Forwards to the shared MainThreadHandler: post queues a task on the main looper, and remove
 * drops its pending copies, ignoring a null task.
 */
package cn.norvavio.pdf.share.util;

/**
 * Posts view updates to the UI thread.
 */
public class UiHandler {
    private static final UiHandler INSTANCE = new UiHandler();

    public static UiHandler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        MainThreadHandler.getInstance().post(task);
    }

    public void remove(Runnable task) {
        MainThreadHandler.getInstance().removeCallbackSafely(task);
    }
}
