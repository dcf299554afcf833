/*
 * Makes the render view a nested-scrolling child, so scroll and fling deltas can be shared with a
 * scrolling parent. Every NestedScrollingChild method forwards to one NestedScrollingChildHelper,
 * created right after the logic layers are constructed and enabled at once. The helper tracks the
 * current parent between startNestedScroll() and stopNestedScroll(), and the dispatch methods
 * report to that parent.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

public class PDFRenderView_NestedScrollingChild extends PDFRenderView_Logic implements NestedScrollingChild {

    /**
     * Reusable two-element x and y arrays to pass to dispatchNestedPreScroll and
     * dispatchNestedScroll. The helper writes the parent's consumed deltas and the view's window
     * offset into them, avoiding an allocation per event.
     */
    public final int[] scrollConsumed = new int[2];
    public final int[] scrollOffset = new int[2];
    private NestedScrollingChildHelper nestedHelper;

    public PDFRenderView_NestedScrollingChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public PDFRenderView_NestedScrollingChild(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        nestedHelper = new NestedScrollingChildHelper(this);
        // Enabling through the helper sets the flag its dispatch methods check.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Returns true only when a nested scroll is in progress and the parent consumed part of dx
        // or dy, which it reports through consumed.
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    /**
     * Reports the helper's own flag from setNestedScrollingEnabled, and that flag decides whether
     * it dispatches.
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
