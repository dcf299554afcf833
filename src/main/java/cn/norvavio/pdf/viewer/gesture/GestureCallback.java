package cn.norvavio.pdf.viewer.gesture;

import android.view.MotionEvent;

/**
 * Listener a gesture dispatcher offers each gesture to before its own handling. Every method
 * returns true when the listener took the gesture; the defaults take nothing.
 */
public abstract class GestureCallback {

    /**
     * Asked before a scroll: true means the listener, not the page, wants the move.
     */
    public boolean interceptScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onUp(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    /** The finger went up after a tap, before it is known whether a double tap follows. */
    public boolean onTap(MotionEvent e) {
        return false;
    }

    /** A tap that is not followed by a second one. */
    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onScale(ScaleGestureDetector2 detector) {
        return false;
    }

    public boolean onScaleBegin(ScaleGestureDetector2 detector) {
        return false;
    }

    public boolean onScaleEnd(ScaleGestureDetector2 detector) {
        return false;
    }
}
