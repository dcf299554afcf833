/*
 * Base for overlay animators: it holds a start time, a duration, a Transformation and a started
 * flag that goes from false to true once per restart(), telling a StartListener when it does.
 * start() sets the flag, and restart(time) clears it and records a new start time.
 */
package cn.norvavio.pdf.viewer.reader.overlay;

import android.os.SystemClock;
import android.view.animation.Transformation;

public abstract class TransformAnimator {
    protected long startTime;
    protected int duration;
    protected boolean started;
    protected Transformation transformation;
    protected StartListener listener;

    public interface StartListener {
        void onStart();
    }

    public TransformAnimator() {
        this.duration = 0x96;
        this.startTime = SystemClock.currentThreadTimeMillis();
        this.transformation = new Transformation();
    }

    public void start() {
        setStarted(true);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Clearing the flag lets the next start() notify the listener again; the transformation is
     * reset as well.
     */
    public void restart(long millis) {
        this.startTime = millis;
        this.started = false;
        this.transformation.clear();
    }

    public void setListener(StartListener startListener) {
        this.listener = startListener;
    }

    // The flag can only be set once until restart(); the listener hears about that first change.
    public void setStarted(boolean started) {
        if (!this.started) {
            this.started = started;
            if (this.started && this.listener != null) {
                this.listener.onStart();
            }
        }
    }

    public Transformation getTransformation() {
        return this.transformation;
    }

    public boolean isStarted() {
        return this.started;
    }
}
