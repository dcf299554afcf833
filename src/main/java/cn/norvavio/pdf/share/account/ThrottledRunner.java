package cn.norvavio.pdf.share.account;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Coalesces repeated run() requests into at most one pending post, with at least intervalMs
 * between task runs.
 */
public class ThrottledRunner implements Runnable {
    private boolean resetTimerOnRun;
    private int intervalMs;
    private long lastRunTime;
    private Runnable task;
    private Handler handler;

    private volatile boolean scheduled;

    private Runnable postedRunnable = new Runnable() {

        @Override
        public void run() {
            // Cleared before executeIfDue so it can post again when the interval has not yet
            // passed.
            scheduled = false;
            executeIfDue();
        }
    };

    public ThrottledRunner(Runnable task, int minimalInterval, boolean resetTimerOnRun) {
        this(task, minimalInterval, resetTimerOnRun, Looper.getMainLooper());
    }

    /**
     * Throttled runner
     *
     * @param task              the task to run
     * @param minimalInterval   the minimal interval between subsequent runs of the task
     * @param resetTimerOnRun   if true the timer is also reset whenever a run is requested; it is always reset when the task runs
     * @param loop              the looper on which to run the task
     */
    public ThrottledRunner(Runnable task, int minimalInterval, boolean resetTimerOnRun, Looper loop) {
        this.task = task;
        this.intervalMs = minimalInterval;
        this.resetTimerOnRun = resetTimerOnRun;
        // Starting the clock at construction makes even the first request wait a full interval.
        lastRunTime = SystemClock.uptimeMillis();
        handler = new Handler(loop);
    }

    /**
     * Schedules the job to be run after the given delay on the handler,
     * unless it is already scheduled
     *
     * @param delayMs the delay to be used
     */
    private void scheduleDelayed(long delayMs) {
        // Only one post may be pending, so repeated requests never stack.
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(postedRunnable, delayMs);
        }
    }

    /**
     * Runs the task if the interval has passed, otherwise schedules it again
     * (call only from the posted task runnable)
     */
    private void executeIfDue() {
        long now = SystemClock.uptimeMillis();
        // uptimeMillis is the clock Handler.postDelayed uses, and it stops during deep sleep.
        long sinceLastRun = Math.abs(now - lastRunTime);

        if (sinceLastRun < intervalMs) {
            // Waits only the remainder. Example: interval 500, last run 200 ms ago, so the post is
            // delayed by 300.
            scheduleDelayed(intervalMs - sinceLastRun);
        } else {
            task.run();
            lastRunTime = now;
        }
    }

    private void cancelScheduled() {
        if (scheduled) {
            handler.removeCallbacks(postedRunnable);
            scheduled = false;
        }
    }

    /**
     * Cancels any pending run.
     * No future run will happen until {@link #run()} is called again.
     */
    public void cancel() {
        cancelScheduled();
    }

    /**
     * Requests the task to be run.
     */
    @Override
    public void run() {
        // With reset enabled, each request pushes the earliest run a full interval past the latest
        // call.
        if (resetTimerOnRun) {
            lastRunTime = SystemClock.uptimeMillis();
        }
        scheduleDelayed(intervalMs);
    }

}
