/*
 * Wraps the platform ScaleGestureDetector. Each of its callbacks is passed on with this wrapper in
 * place of the platform detector. Callers feed touches through onTouchEvent and read the scale and
 * focus through the wrapper's getters.
 */
package cn.norvavio.pdf.viewer.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector that reports to its own listener type. Quick scale (double tap and drag) is off,
 * so a double tap stays a double tap.
 */
public class ScaleGestureDetector2 {
    private final ScaleGestureDetector detector;
    private final OnScaleGestureListener listener;

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector2 detector);

        boolean onScaleBegin(ScaleGestureDetector2 detector);

        void onScaleEnd(ScaleGestureDetector2 detector);
    }

    public ScaleGestureDetector2(Context context, OnScaleGestureListener listener) {
        this.listener = listener;
        // The listener's return values pass straight back to the platform detector. A false from
        // onScaleBegin drops the gesture, and a false from onScale lets the factor keep growing.
        this.detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return ScaleGestureDetector2.this.listener.onScale(ScaleGestureDetector2.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                return ScaleGestureDetector2.this.listener.onScaleBegin(ScaleGestureDetector2.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                ScaleGestureDetector2.this.listener.onScaleEnd(ScaleGestureDetector2.this);
            }
        });
        this.detector.setQuickScaleEnabled(false);
    }

    /**
     * Every event, including down and up, should come through here so that pointers are tracked.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Change since the last onScale that returned true, for example 1.1 for a ten percent spread.
     */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }
}
