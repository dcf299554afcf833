/*
 * ScrollView whose scrolling can be switched off. When disabled, it neither intercepts its
 * children's touches nor accepts the initial down event, so no drag starts.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EditUserScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public EditUserScrollView(Context context) {
        super(context);
    }

    public EditUserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditUserScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // When disabled, this returns false, so the down event is refused and this view does
            // not take the gesture.
            return scrollingEnabled ? super.onTouchEvent(ev) : scrollingEnabled;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
