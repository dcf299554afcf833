package cn.norvavio.pdf.share.thread;

/**
 * Wraps up to three Runnables that run in order: before, then main, then after. Spent instances
 * are kept in a static singly linked free list for reuse, and obtain and recycle share the class
 * lock that guards that list.
 */
public class PooledRunnable implements Runnable {

    private static PooledRunnable pool;

    private PooledRunnable next;

    private Runnable beforeTask;
    private Runnable mainTask;
    private Runnable afterTask;

    public static synchronized PooledRunnable obtain(Runnable beforeTask, Runnable mainTask) {
        return obtain(beforeTask, mainTask, null);
    }

    public static synchronized PooledRunnable obtain(Runnable beforeTask, Runnable mainTask, Runnable afterTask) {

        PooledRunnable run;
        if (pool == null) {
            run = new PooledRunnable();
        } else {
            run = pool;
            pool = pool.next;
        }

        run.beforeTask = beforeTask;
        run.mainTask = mainTask;
        run.afterTask = afterTask;
        run.next = null;

        return run;
    }

    private static synchronized void recycle(PooledRunnable run) {
        run.beforeTask = null;
        run.mainTask = null;
        run.afterTask = null;

        run.next = pool;
        pool = run;
    }

    @Override
    public void run() {

        if (beforeTask != null) {
            beforeTask.run();
        }

        if (mainTask != null) {
            mainTask.run();
        }

        if (afterTask != null) {
            afterTask.run();
        }

        // The instance is cleared and returned to the pool after one run, so it must not be run
        // twice or held onto after it is posted.
        recycle(this);
    }
}
