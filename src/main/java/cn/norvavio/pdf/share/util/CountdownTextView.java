/*
 * Text view that shows a countdown. The interval and total come from XML attributes (1000 ms and
 * 5000 ms by default) or from the setters. startCountdown replaces any running PdfCountDownTimer,
 * starts a new one and tells the CountdownListener; on each tick it writes the remaining seconds
 * into the count_down string, and it notifies the listener when the timer finishes. Pause, resume
 * and stop only act once a countdown has been started.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.R;

public class CountdownTextView extends AppCompatTextView {

    /**
     * 倒数的时间间隔，默认是一秒
     */
    private long intervalTime;
    /**
     * 倒数的实际时间，默认是五秒钟
     */
    private long timeCount;

    /**
     * 倒数的回调
     */
    private CountdownListener countdownListener;

    /**
     * 倒数的定时器对象
     */
    private PdfCountDownTimer countdownTimer;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
        // Attribute values are read as integers and widened to long.
        intervalTime = typedArray.getInteger(R.styleable.CountdownTextView_time_interval, 1000);
        timeCount = typedArray.getInteger(R.styleable.CountdownTextView_time_count, 5000);
        typedArray.recycle();
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * 暂停倒数操作
     */
    public void pauseCountdown() {
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    /**
     * 恢复倒数操作，配合 {@link #pauseCountdown()} 使用
     */
    public void resumeCountdown() {
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    public void startCountdown() {
        stopCountdown();
        countdownTimer = new PdfCountDownTimer(timeCount, intervalTime);
        countdownTimer.start();
        // setCountdownListener must be called before this, since the listener is used without a
        // null check here and in onFinish.
        countdownListener.start();
        countdownTimer.setListener(new PdfCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds plus one: 4300 ms left shows 5, and 999 ms left shows 1.
                setText(String.format(getResources().getString(R.string.count_down), millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                countdownListener.finish();
            }
        });
    }

    public void setCountdownListener(CountdownListener countdownListener) {

        this.countdownListener = countdownListener;
    }

    /**
     * Takes effect at the next startCountdown; a running timer keeps its old values.
     */
    public void setIntervalTime(long time) {
        intervalTime = time;
    }

    public void setTimeCount(long time) {
        timeCount = time;
    }

    public interface CountdownListener {
        void start();

        void finish();
    }

}
