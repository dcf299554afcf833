package cn.norvavio.pdf.viewer.gesture;

import android.view.MotionEvent;

/**
 * Gets a look at a touch before the gesture dispatcher acts on it; true takes the event.
 */
public interface MotionEventFilter {
    boolean filterTouch(MotionEvent event);
}
