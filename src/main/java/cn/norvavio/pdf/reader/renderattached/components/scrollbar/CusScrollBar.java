/*
 * Draws scrollbars that mirror the PDF render view's scroll state instead of scrolling any content
 * of its own. The vertical range comes from the render view's scroll manager, scaled by
 * ScrollBarHelper. The horizontal range comes from the expanded page's content bounds. The owner
 * feeds in layout bounds, scroll deltas, page switches and fast-scroll triggers. These add up in
 * two float positions, which applyScrollOffsets clamps and rounds into the int offsets the bar
 * reports. A fast enough scroll swaps the standard vertical bar for a lazily created FastScroller,
 * which draws in onDraw and gets touches first.
 */
package cn.norvavio.pdf.reader.renderattached.components.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.common.display.DisplayHelper;
import cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.reader.reader.controller.expand.PageExpandInfo;
import cn.norvavio.pdf.share.ShareConstants;
import cn.norvavio.pdf.share.util.DensityUtil;

/**
 * 代理的滚动条 直接透传对应的相关数据
 */

public class CusScrollBar extends ScrollView {

    /**
     * Speed threshold in units of deltaY per second. onScrolled turns on fast scroll at 2.5 times
     * this value, and onFastScrollStart needs a focusY of at least this value.
     */
    protected static final float flingSpeedThreshold = ShareConstants.getBaseSpeed() * 2000.0f;

    /**
     * Int offsets returned by computeVerticalScrollOffset and computeHorizontalScrollOffset.
     * applyScrollOffsets sets them from the float positions and never lets them go below zero.
     */
    public int verticalOffset = 0;
    public int horizontalOffset = 0;
    /**
     * Float positions that collect deltas and layout shifts without clamping, so they can go
     * negative. Rounding happens only when they are copied to the int offsets, so fractional
     * deltas are kept.
     */
    @SuppressWarnings({"unused", "RedundantFieldInitialization"})
    public float verticalScrollPos = 0;
    @SuppressWarnings({"unused", "RedundantFieldInitialization"})
    public float horizontalScrollPos = 0;

    private PDFRenderView renderView;
    /**
     * Bounds from the last applyLayoutBounds call. A left of -1, set in the constructor, marks
     * that none have been applied, so the first call moves no positions.
     */
    private RectF layoutBounds = new RectF();

    private FastScroller fastScroller;
    private boolean fastScrollEnabled;
    /**
     * Wall-clock time of the previous onScrolled call; 0 means there was none, so the first call
     * cannot measure speed.
     */
    private long lastScrollTime = 0;

    /**
     * Lets the very first onScrolled call skip the render refresh.
     */
    private boolean firstScroll = true;
    /**
     * When set, the next onScrolled first re-syncs both positions to the current page, then
     * applies its delta and clears the flag.
     */
    private boolean pendingPageScroll;

    /**
     * renderView must be assigned before setFastScrollEnabled(false), because that call uses it to
     * update the render view's fast-scroll flag.
     */
    public CusScrollBar(Context context, PDFRenderView renderView) {
        super(context);
        this.renderView = renderView;
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollbarFadingEnabled(true);
        setHorizontalScrollBarEnabled(true);
        setFastScrollEnabled(false);
        setVerticalScrollBarEnabled(true);
        ScrollBarHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
        layoutBounds.left = -1;
        // Mirrors the bar for right-to-left layout when DensityUtil reports RTL.
        if (DensityUtil.isRtl()) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Without a render view or scroll manager the range equals the view height, which is also the
     * default extent, so the thumb fills the track.
     */
    @Override
    protected int computeVerticalScrollRange() {
        if (null != renderView && null != renderView.getScrollMgr()) {
            return scaledScrollRange(renderView.getScrollMgr().getScrollHeight());
        }

        return getHeight();
    }

    /**
     * Example: a scale of 0.5 and a scroll height of 4000 give 2000. The cast truncates, so a
     * result under 1 also falls back to the height.
     */
    private int scaledScrollRange(float scrollRange) {
        // Fall back to the view height when the scaled range is not positive
        final int value = (int) (ScrollBarHelper.getInstance().getScrollScale() * scrollRange);
        return value <= 0 ? getHeight() : value;
    }

    /**
     * Returns null when the view is detached or page expansion is off. Callers then fall back to
     * ScrollView defaults or return early.
     */
    private PageExpandInfo getPageExpand() {
        if (isAttached() && OrientationManager.getInstance().isPageExpandEnabled()) {
            return renderView.getReadMgrExpand().getExpand();
        }

        return null;
    }

    /**
     * A View has a Handler only while attached to a window, so this serves as the attachment
     * check.
     */
    private boolean isAttached() {
        return getHandler() != null;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return verticalOffset;
    }

    /**
     * With page expansion, the range is the rounded width of the expanded content; otherwise
     * ScrollView's own range is used.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        if (getPageExpand() == null) {
            return super.computeHorizontalScrollRange();
        }

        return Math.round(getPageExpand().getContentBounds(false).width());
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return horizontalOffset;
    }

    /**
     * While the fast scroller is being dragged, the wider of it and the standard bar is reported.
     */
    @Override
    public int getVerticalScrollbarWidth() {
        if (isFastScrollActive()) {
            return Math.max(super.getVerticalScrollbarWidth(), fastScroller.getWidth());
        }
        return super.getVerticalScrollbarWidth();
    }

    /**
     * Keeps the fast scroller on the same side as the standard bar.
     */
    @Override
    public void setVerticalScrollbarPosition(int position) {
        super.setVerticalScrollbarPosition(position);
        if (fastScroller != null) {
            fastScroller.setPosition(position);
        }
    }

    /**
     * The fast scroller sees each touch first; only events it does not consume reach ScrollView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fastScroller != null && fastScroller.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Only the fast scroller is drawn here, and super.onDraw is not called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (fastScroller != null && fastScrollEnabled) {
            fastScroller.draw(canvas);
        }
    }

    /**
     * The thumb offset depends on the height through the extent, so it is recomputed after a
     * resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null) {
            fastScroller.onSizeChanged(w, h, oldw, oldh);
            updateFastScrollThumb();
        }
    }

    /**
     * Places the bar with FrameLayout margins, so it needs layout params that cast to
     * FrameLayout.LayoutParams, as it gets once added to its container. With fixed height, the bar
     * reaches down to the draw window's bottom instead of the bounds' bottom.
     */
    public void applyLayoutBounds(RectF bounds) {
        final FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.topMargin = (int) bounds.top;
        params.leftMargin = (int) bounds.left;
        params.width = (int) (bounds.width());
        if (DisplayHelper.isFixedHeight()) {
            params.height = (int) (DrawWindowManager.getInstance().getDrawRect().bottom - bounds.top);
        } else {
            params.height = (int) (bounds.height());
        }
        // 设置之前调整的宽高
        setLayoutParams(params);
        // Shifts of the bounds carry over into the positions. For example, a top moving from 100
        // to 60 adds -40 to verticalScrollPos.
        if (layoutBounds.left != -1) {
            final float deltaTop = bounds.top - layoutBounds.top;
            verticalScrollPos += deltaTop;
            final float deltaLeft = bounds.left - layoutBounds.left;
            horizontalScrollPos += deltaLeft;
            applyScrollOffsets();
        }

        // Saved last, so the next call measures its delta against these bounds.
        layoutBounds.set(bounds);
    }

    /**
     * Negatives clamp to 0, and other values round: 12.6 becomes 13 and -3.2 becomes 0.
     */
    private void applyScrollOffsets() {
        if (verticalScrollPos < 0) {
            verticalOffset = 0;
        } else {
            verticalOffset = Math.round(verticalScrollPos);
        }

        if (horizontalScrollPos < 0) {
            horizontalOffset = 0;
        } else {
            horizontalOffset = Math.round(horizontalScrollPos);
        }

        requestLayout();
    }

    /**
     * Content moving by a delta moves the bar the opposite way, so deltas are subtracted. A deltaY
     * of -30 adds 30 to verticalScrollPos.
     */
    public void onScrolled(float deltaX, float deltaY) {
        if (pendingPageScroll) {
            scrollToPageOffset(renderView.getReadMgr().getCurrentPage());
            pendingPageScroll = false;
        }

        verticalScrollPos -= deltaY;
        horizontalScrollPos -= deltaX;

        applyScrollOffsets();
        awakenScrollBars();

        // 滚动时刷新界面
        if (!firstScroll) {
            renderView.getRender().refresh(false);
        }
        firstScroll = false;

        // Speed is |deltaY| per second between calls. For example, 120 over 10 ms is 12000, which
        // turns on fast scroll if it reaches 2.5 × flingSpeedThreshold. The first call and calls
        // made while fast scroll is already on skip the measure, and the latter only keep the
        // standard bar hidden. An elapsed time of 0 counts as speed 0.
        final long now = System.currentTimeMillis();
        if (lastScrollTime <= 0 || fastScrollEnabled) {

            if (fastScrollEnabled) {
                setVerticalScrollBarEnabled(false);
            }
        } else {
            final long elapsed = now - lastScrollTime;
            final float speed = elapsed > 0 ? 1000 * Math.abs(deltaY) / elapsed : 0;
            if (speed >= flingSpeedThreshold * 2.5) {
                setVerticalScrollBarEnabled(false);
                setFastScrollEnabled(true);
            }
        }

        // Recorded after the check, so the next call measures from this one.
        lastScrollTime = now;
        updateFastScrollThumb();

        invalidate();
    }

    public void onFastScrollStart(float focusX, float focusY) {

        // Values of focusY below the threshold in magnitude are ignored.
        if (Math.abs(focusY) < flingSpeedThreshold) {
            return;
        }

        setVerticalScrollBarEnabled(false);
        renderView.setFastScrollBarShowing(true);
        // This can still refuse for a single page or short content. It then resets the render
        // view's flag set just above to false and re-enables the standard bar.
        setFastScrollEnabled(true);
        updateFastScrollThumb();

        invalidate();
    }

    /**
     * Does nothing while the scroller is null.
     */
    private void updateFastScrollThumb() {
        if (null != fastScroller) {
            int range = computeVerticalScrollRange();
            int extent = computeVerticalScrollExtent();

            float offset = fastScroller.computeThumbOffset(verticalOffset, extent, range);
            fastScroller.setThumbOffset(offset);
        }
    }

    /**
     * The arguments are ignored; positions re-sync to the render view's current page.
     */
    public void onPageSwitched(float offsetX, float offsetY, float scale) {
        scrollToPageOffset(renderView.getReadMgr().getCurrentPage());
    }

    public void scrollToPage(final int page) {
        scrollToPageOffset(page);
    }

    /**
     * Vertical position is the page's share of the total scroll height, minus the page top, plus
     * the bar's top. For example, a ratio of 0.25 of 8000 gives 2000; with a page top of 150 and a
     * bar top of 50, that is 1900. Horizontal position is the bar's left minus the content's left.
     * Nothing happens without page expansion or for a missing or empty page rect.
     */
    private void scrollToPageOffset(final int page) {
        if (getPageExpand() == null) {
            return;
        }

        final RectF pageBounds = getPageExpand().getPageBounds(page);
        if (pageBounds == null || pageBounds.isEmpty()) {
            return;
        }

        float scaledHeight = ScrollBarHelper.getInstance().getPageRatio(page) * renderView.getScrollMgr().getScrollHeight();

        verticalScrollPos = scaledHeight;
        verticalScrollPos -= pageBounds.top;
        verticalScrollPos += layoutBounds.top;

        final RectF pageRect = getPageExpand().getContentBounds(false);
        horizontalScrollPos = getLeft() - pageRect.left;
        applyScrollOffsets();

        updateFastScrollThumb();
        invalidate();
    }

    /**
     * Unlike applyScrollOffsets, this neither clamps a negative value nor requests layout.
     */
    @SuppressWarnings("unused")
    public void setVerticalOffset(float top) {
        verticalScrollPos = top;
        verticalOffset = Math.round(verticalScrollPos);
        invalidate();
    }

    /**
     * Fast scroll is forced off when the document has at most one page or the range fits the
     * height, and the standard bar is then re-enabled. The scroller is created on enable and
     * released and dropped on disable.
     */
    public void setFastScrollEnabled(final boolean enabled) {
        boolean effectiveEnabled = enabled;
        if (ReaderContext.getInstance().getPageCount() <= 1 || computeVerticalScrollRange() <= getHeight()) {
            setVerticalScrollBarEnabled(true);
            effectiveEnabled = false;
        }

        fastScrollEnabled = effectiveEnabled;

        renderView.setFastScrollBarShowing(effectiveEnabled);

        if (effectiveEnabled) {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this, hideFastScrollTask);
            }
        } else {
            if (fastScroller != null) {
                fastScroller.release();
                fastScroller = null;
            }
        }
    }

    /**
     * Given to each new FastScroller. When run, it clears the flag and restores the standard bar
     * but keeps the scroller instance.
     */
    private Runnable hideFastScrollTask = new Runnable() {
        @Override
        public void run() {
            fastScrollEnabled = false;
            renderView.setFastScrollBarShowing(false);
            setVerticalScrollBarEnabled(true);
        }
    };

    /**
     * Turning it on first enables fast scroll, which can be refused; turning it off only updates
     * an existing scroller.
     */
    public void setFastScrollAlwaysVisible(final boolean alwaysVisible) {
        if (alwaysVisible && !fastScrollEnabled) {
            setFastScrollEnabled(true);
        }
        if (fastScroller != null) {
            fastScroller.setAlwaysVisible(alwaysVisible);
        }
    }

    public boolean isFastScrollActive() {
        return fastScrollEnabled && fastScroller.isDragging();
    }

    /**
     * Maps a thumb offset over the track (height minus thumb height) to a scroll position over
     * range minus extent, clamped to [0, range - extent]. For example, with a range of 5000, an
     * extent of 1000, a height of 1000 and a thumb of 100, an offset of 450 gives 4000 × 450 / 900
     * = 2000.
     */
    public float scrollFromThumb(float offset) {
        final int range = computeVerticalScrollRange();
        final int extent = computeVerticalScrollExtent();
        final int height = getHeight();
        final int thumbHeight = fastScroller.getThumbHeight();

        final float scrollThumb = range - extent;
        final float scrollPage = (scrollThumb * offset) / (height - thumbHeight);
        if (scrollPage < 0) {
            return 0;
        } else if (scrollPage + extent > range) {
            return scrollThumb;
        }
        return scrollPage;
    }
}
