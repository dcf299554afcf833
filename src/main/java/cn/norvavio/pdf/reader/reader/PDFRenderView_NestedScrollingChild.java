/*
 * Implements nested scrolling for the render view by handing every NestedScrollingChild call to a
 * support-library NestedScrollingChildHelper bound to this view, with nested scrolling turned on
 * when the view is built. Whether nested scrolling is on is held only by the helper, so the
 * dispatch calls depend on that flag. The three public int pairs are scratch arrays for callers,
 * to hold consumed distances and window offsets.
 */
package cn.norvavio.pdf.reader.reader;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

public class PDFRenderView_NestedScrollingChild extends PDFRenderView_Logic implements NestedScrollingChild {

    private NestedScrollingChildHelper helper;

    /**
     * Public, reused buffers with two elements (x, y). Each dispatch call overwrites them, so
     * callers should read them right after the call.
     */
    public final int[] nestedOffsetInWindow = new int[2];
    public final int[] nestedConsumed = new int[2];
    public final int[] nestedOffset = new int[2];

    public PDFRenderView_NestedScrollingChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView_NestedScrollingChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Created after the superclass constructors have run, so every helper-backed method works
        // only once construction is done.
        helper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {

        return helper.dispatchNestedFling(velocityX, velocityY, consumed);

    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Reports the helper's own flag, which also decides whether the dispatch calls do anything.
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

}
