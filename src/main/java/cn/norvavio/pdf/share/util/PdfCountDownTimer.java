/*
 * Counts down to a deadline on a Handler, calling onTick at a fixed interval and onFinish once the
 * time is used up, and supports pause and resume. Each tick message computes the time left,
 * reports it and posts the next message. cancel, pause and resume flip flags under the object lock
 * that the tick also takes. The listener must be set before start, and the instance must be built
 * on a thread with a Looper, because the Handler binds to it.
 */
package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public class PdfCountDownTimer {
    private boolean mCancelled = false;
    public CountDownListener mListener;
    private boolean mPaused = false;
    private long mPauseTime;
    private boolean mStarted = false;
    private long mStopTimeInFuture;
    private final long mMillisInFuture;
    private final long mCountdownInterval;

    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    class TickCallback implements Handler.Callback {
        TickCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            synchronized (PdfCountDownTimer.this) {
                // The flags stop a message that was already being dispatched when cancel or pause
                // cleared the queue.
                if (PdfCountDownTimer.this.mCancelled) {
                    return true;
                } else if (PdfCountDownTimer.this.mPaused) {
                    return true;
                } else {
                    long millisLeft = PdfCountDownTimer.this.mStopTimeInFuture - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        PdfCountDownTimer.this.mListener.onFinish();
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        PdfCountDownTimer.this.mListener.onTick(millisLeft);
                        // Keeps ticks on the interval grid even when onTick is slow. With a 1000
                        // ms interval and an onTick that takes 2500 ms, the raw delay is -1500,
                        // which is raised to 500. Missed ticks are skipped rather than bunched.
                        long delay = ((PdfCountDownTimer.this.mCountdownInterval + lastTickStart) - SystemClock.elapsedRealtime());
                        while (delay < 0) {
                            delay += PdfCountDownTimer.this.mCountdownInterval;
                        }
                        PdfCountDownTimer.this.mHandler.sendMessageDelayed(PdfCountDownTimer.this.mHandler.obtainMessage(1), delay);
                    }
                    return false;
                }
            }
        }
    }

    private Handler mHandler = new Handler(new TickCallback());

    public PdfCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        this.mCancelled = true;
        this.mHandler.removeMessages(1);
    }

    public void setListener(CountDownListener listener) {
        this.mListener = listener;
    }

    public final synchronized void pause() {
        cancel();
        this.mPauseTime = SystemClock.elapsedRealtime();
        this.mPaused = true;
        this.mStarted = false;
    }

    public final synchronized void resume() {
        this.mPaused = false;
        this.mCancelled = false;
        if (!this.mStarted) {
            this.mStarted = true;
            // Shifts the deadline by the paused span: a deadline at 10000, paused at 4000 and
            // resumed at 7000 becomes 13000, leaving the same 6000 ms.
            this.mStopTimeInFuture += SystemClock.elapsedRealtime() - this.mPauseTime;
            Log.d("PdfCountDownTimer", "mStopTimeInFuture: " + this.mStopTimeInFuture);
            this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
        }
    }

    public final synchronized PdfCountDownTimer start() {
        this.mCancelled = false;
        this.mPaused = false;
        this.mStarted = true;
        // A non-positive duration finishes at once, on the calling thread, without posting a
        // message.
        if (this.mMillisInFuture <= 0) {
            this.mListener.onFinish();
        } else {
            this.mStopTimeInFuture = SystemClock.elapsedRealtime() + this.mMillisInFuture;
            this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
        }
        return this;
    }
}
