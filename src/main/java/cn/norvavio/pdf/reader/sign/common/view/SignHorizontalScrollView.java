/*
 * A HorizontalScrollView that forwards scroll changes to a listener and passes up one-finger moves
 * instead of scrolling. It reports one analytics event per gesture that moves with more than one
 * finger.
 */
package cn.norvavio.pdf.reader.sign.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import cn.norvavio.pdf.share.analytics.event.StatEventReporter;

public class SignHorizontalScrollView extends HorizontalScrollView {

    private OnScrollChangedListener scrollListener = null;
    /**
     * Only setScrollPosition sets this, so the last call's choice also governs any user scrolls
     * that follow.
     */
    private boolean scrollNotify = true;

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * True while no event has been reported for the current gesture. It is set back to true on up
     * or cancel.
     */
    private boolean reported = true;

    public SignHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollPosition(float position, boolean notify) {
        scrollNotify = notify;
        // Adding .5 rounds a non-negative position to the nearest pixel, so 10.6 scrolls to 11.
        scrollTo((int) (position + .5), 0);
    }


    // Never intercepts on ACTION_DOWN; an IllegalArgumentException from the superclass is ignored
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return ev.getAction() == MotionEvent.ACTION_DOWN && super.onInterceptTouchEvent(ev) ? false : super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && scrollNotify) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A one-finger move is declined before it reaches the superclass, so the content does
            // not scroll. Only moves with two or more pointers scroll and get reported.
            if (ev.getPointerCount() == 1)
                return false;
            if (reported) {
                StatEventReporter.getInstance().reportSignatureEvent(134, null);
                reported = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            reported = true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScollChangedListener(OnScrollChangedListener onScollChangedListener) {
        scrollListener = onScollChangedListener;
    }
}
