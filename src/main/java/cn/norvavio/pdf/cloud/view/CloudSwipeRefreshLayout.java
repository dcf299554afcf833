package cn.norvavio.pdf.cloud.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CloudSwipeRefreshLayout extends SwipeRefreshLayout {

    public CloudSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public CloudSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While isRefreshing() returns true, every touch event is consumed here and reaches neither this
        // layout nor its children.
        if (isRefreshing()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
