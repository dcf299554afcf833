package cn.norvavio.pdf.reader.renderattached;

import android.view.MotionEvent;

/**
 * A view laid over the render view for the current read mode.
 */
public interface AttachedView {
    /**
     * True when the view takes the touch before the render view.
     */
    boolean onInterceptTouch(MotionEvent event);

    /**
     * Called when the view is taken off the reader.
     */
    void onDetach();
}
