package cn.norvavio.pdf.share.ui.widgets.view.gesture;

import android.view.MotionEvent;

/**
 * Pointer helpers for multi-touch events.
 */
public final class PointerUtils {

    private PointerUtils() {
    }

    /** Index of the pointer a POINTER_DOWN / POINTER_UP action is about. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
