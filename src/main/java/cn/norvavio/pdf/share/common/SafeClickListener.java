package cn.norvavio.pdf.share.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click within MIN_INTERVAL ms of the last accepted
 * click of any SafeClickListener is ignored, so a double tap cannot open a screen twice. A
 * SafeClickListener that another one calls in the same click (the data binding onClick wrapper)
 * still runs.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL && now > lastClickTime) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
