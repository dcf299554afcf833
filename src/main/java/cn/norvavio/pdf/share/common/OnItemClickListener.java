package cn.norvavio.pdf.share.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Item click callback for adapters. The adapter calls performClick; taps that follow the previous
 * one within MIN_INTERVAL ms are dropped.
 */
public abstract class OnItemClickListener {
    private static final long MIN_INTERVAL = 500L;
    private long lastClickTime;

    public final void performClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL && now >= lastClickTime) {
            return;
        }
        lastClickTime = now;
        onClick(v);
    }

    protected abstract void onClick(View v);
}
