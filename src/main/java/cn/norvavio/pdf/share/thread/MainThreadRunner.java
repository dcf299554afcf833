/*
 * Runs a Runnable on the main looper's thread, either by posting it or by blocking the caller
 * until it has run. One lazily created main Handler serves every call, and blocking waits use
 * pooled BlockingRunnable instances chained behind the task in a PooledRunnable.
 */
package cn.norvavio.pdf.share.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {

    private static Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    private static void dispatch(Handler handler, Runnable runnable, boolean restrictBlocking) {

        Thread currentThread = Thread.currentThread();
        Thread targetThread = handler.getLooper().getThread();

        // Blocking on the handler's own thread would wait for a message that this same thread can
        // never process, so the task runs inline instead.
        if (currentThread == targetThread) {
            if (restrictBlocking) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } else {
            if (restrictBlocking) {
                BlockingRunnable block = BlockingRunnable.obtain();
                block.postAndWait(handler, runnable);
            } else {
                handler.post(runnable);
            }
        }
    }

    public static void post(Runnable runnable, boolean needWait) {
        dispatch(getMainHandler(), runnable, needWait);
    }

    private static class BlockingRunnable implements Runnable {

        private static BlockingRunnable pool;

        private volatile boolean done;

        private BlockingRunnable next;

        public static synchronized BlockingRunnable obtain() {

            BlockingRunnable run;
            if (pool == null) {
                run = new BlockingRunnable();
            } else {
                run = pool;
                pool = pool.next;
            }

            run.next = null;

            return run;
        }

        private static synchronized void recycle(BlockingRunnable run) {

            run.next = pool;
            pool = run;

        }

        public synchronized void postAndWait(Handler handler, Runnable run) {
            done = false;
            // The PooledRunnable runs the task first and then this object, so done turns true only
            // after the task has finished.
            handler.post(PooledRunnable.obtain(run, this));
            while (!done) {
                try {
                    // Interrupts are swallowed and the wait resumes, so the caller returns only
                    // once done is set.
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
        }

        @Override
        public synchronized void run() {
            done = true;
            notifyAll();
            recycle(this);
        }

    }
}
