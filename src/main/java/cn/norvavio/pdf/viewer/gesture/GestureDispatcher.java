package cn.norvavio.pdf.viewer.gesture;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;

/**
 * Turns the render view's touch events into the gestures of the current read mode.
 */
public interface GestureDispatcher {
    boolean dispatchTouchEvent(MotionEvent event);

    void setScaleController(ScrollManager scrollManager);

    /** A listener offered each gesture before the dispatcher's own handling. */
    void setListener(GestureCallback listener);

    GestureDetectorCompat getGestureDetector();

    void dispose();
}
