/*
 * Keeps a ScrollView whose own content never moves, so that its platform scrollbar and an optional
 * fast-scroll thumb mirror the position of a separate PDF render view. The render view reports its
 * movement through onScrolled, onFlingStart, onScrollStopped and jumpToPage, and these update
 * float content offsets. The float offsets are rounded into the integer offsets that the
 * compute*ScrollOffset overrides return. Scroll range comes from the laid-out page height times
 * the current zoom, and the thumb is placed from offset, extent and range by updateThumb. Touches
 * go to the thumb before the ScrollView, and the thumb exists only while setFastScrollEnabled has
 * turned fast scrolling on.
 */
package cn.norvavio.pdf.viewer.reader.attached.components.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.listener.page.PageLayout;
import cn.norvavio.pdf.viewer.reader.readmode.RenderViewAdapter;

/**
 * 重写scrollView,用以控制滚动条部分逻辑
 */
public class CusScrollBar extends ScrollView {

    /**
     * Speed in px/s, scaled by screen density: density 2 gives 4000. onFlingStart compares against
     * it directly, and onScrolled compares against 2.5 times it.
     */
    protected static final float FLING_VELOCITY_THRESHOLD = 2000 * ScreenInfo.getDensity();
    /**
     * Integer offsets reported to the framework, always derived from the content offsets by
     * rounding, with negatives clamped to 0 in updateScrollOffsets.
     */
    public int scrollOffsetY = 0;
    public int scrollOffsetX = 0;
    /**
     * Float offsets that accumulate scroll deltas without rounding loss; unlike the integer
     * offsets they may go negative.
     */
    public float contentOffsetY = 0;
    public float contentOffsetX = 0;
    /**
     * Null unless setFastScrollEnabled(true) created it; setFastScrollEnabled(false) hides and
     * drops it.
     */
    private FastScrollThumb thumb;
    private PDFRenderView renderView;

    private boolean fastScrolling;
    /**
     * Last bounds given to setThumbBounds; a left of -1 means none yet, so the first call does not
     * shift the offsets.
     */
    private RectF thumbBounds = new RectF();

    private long lastScrollTime = 0;
    private boolean firstScroll = true;

    private boolean needsPageSync;

    /**
     * Handed to the thumb, which runs it when it enters its inactive state; it turns fast
     * scrolling off and restores the platform vertical bar while keeping the thumb object.
     */
    private Runnable hideThumbTask = new Runnable() {
        @Override
        public void run() {
            fastScrolling = false;
            renderView.setFastScrollBarShowing(false);
            CusScrollBar.this.setVerticalScrollBarEnabled(true);
        }
    };

    /**
     * Rebuilds the offsets from the page layout instead of from summed deltas, which removes
     * drift. Example: page top 1000 at scale 1.5 gives 1500; with rect.top -200 and
     * thumbBounds.top 50 the offset becomes 1750. It does nothing when not attached, not in mode
     * one, or when the page rect is missing or empty.
     */
    private void scrollToPage(int idx) {
        if (getPageExpand() == null) {
            return;
        }

        RectF rect = getPageExpand().getPageRect(idx);
        if (rect != null && !rect.isEmpty()) {
            contentOffsetY = PageScrollLayout.getInstance().getPageTop(idx) * renderView.getScrollMgr().getScale();
            contentOffsetY = contentOffsetY - rect.top + thumbBounds.top;
            RectF bounds = getPageExpand().getPageBounds(false);
            this.contentOffsetX = getLeft() - bounds.left;

            updateScrollOffsets();
            updateThumb();
            invalidate();
        }
    }

    public CusScrollBar(Context contextView, PDFRenderView renderViewF) {
        super(contextView);
        this.renderView = renderViewF;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollbarFadingEnabled(true);
        setHorizontalScrollBarEnabled(true);
        setFastScrollEnabled(false);
        setVerticalScrollBarEnabled(true);
        // postInvalidate can be called from any thread, so a layout change reported from anywhere
        // triggers a redraw.
        PageScrollLayout.getInstance().addListener(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
        // Marks thumbBounds as unset. setThumbBounds checks this marker.
        thumbBounds.left = -1;
        if (DisplayUtils.isRtlLayout()) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * getHandler is non-null only while the view is attached to a window, so this works as an
     * attach check.
     */
    private boolean hasHandler() {
        return getHandler() != null;
    }

    /**
     * Total height of all laid-out pages at the given zoom, e.g. 4000 at 0.5 gives 2000. When that
     * is 0 or less it falls back to the view height, so the range never drops below what is
     * visible.
     */
    private int scaledHeight(float scale) {
        int height = (int) (PageScrollLayout.getInstance().getTotalHeight() * scale);
        return height > 0 ? height : getHeight();
    }

    /**
     * setThumbY also shows the thumb and schedules its fade, so each call here restarts the
     * thumb's visibility timer.
     */
    private void updateThumb() {
        if (thumb != null) {
            int range = computeVerticalScrollRange();
            int extent = computeVerticalScrollExtent();
            float thumbOffsetY = thumb.computeThumbOffset(scrollOffsetY, extent, range);
            thumb.setThumbY(thumbOffsetY);
        }
    }

    /**
     * requestLayout follows so the framework re-reads the new offsets.
     */
    private void updateScrollOffsets() {
        if (contentOffsetY < 0) {
            scrollOffsetY = 0;
        } else {
            scrollOffsetY = Math.round(contentOffsetY);
        }
        if (contentOffsetX < 0) {
            scrollOffsetX = 0;
        } else {
            scrollOffsetX = Math.round(contentOffsetX);
        }
        requestLayout();
    }

    /**
     * Null outside mode one or when detached. Each caller treats null as a reason to skip or to
     * use the ScrollView default.
     */
    private RenderViewAdapter getPageExpand() {
        if (hasHandler() && ReadModeStateMgr.getInstance().isModeOne()) {
            return renderView.getReadMgrExpand().getExpand();
        } else {
            return null;
        }
    }

    /**
     * 获取滚动条位置
     */
    public float getThumbPosition(float thumbPos) {
        // Reverse of the thumb's computeThumbOffset: maps a thumb top in pixels to a content
        // offset. Example: range 10000, extent 1000, view height 1000 and thumb height 52 give a
        // track of 948, so 474 maps to 4500. The result is clamped to 0..range-extent, and the
        // thumb must exist.
        float range = computeVerticalScrollRange();
        float extent = computeVerticalScrollExtent();
        float value = thumbPos * (range - extent) / (getHeight() - thumb.getThumbHeight());
        if (value < 0) value = 0;
        else if (value + extent > range) value = range - extent;
        return value;
    }

    /**
     * 滚动开始
     *
     * @param velocityX
     * @param velocityY
     */
    public void onFlingStart(float velocityX, float velocityY) {
        // Slower flings keep the platform bar. The platform bar is disabled before fast scroll is
        // enabled, and setFastScrollEnabled turns it back on if it refuses.
        if (Math.abs(velocityY) >= FLING_VELOCITY_THRESHOLD) {
            setVerticalScrollBarEnabled(false);
            renderView.setFastScrollBarShowing(true);
            setFastScrollEnabled(true);
            updateThumb();
            invalidate();
        }
    }

    /**
     * 滚动结束
     *
     * @param canvasW
     * @param canvasH
     * @param bitmap
     */
    public void onScrollStopped(float canvasW, float canvasH, float bitmap) {
        // The canvas and bitmap arguments are not used; stopping only resyncs to the current page.
        scrollToPage(renderView.getReadMgr().getCurrentPage());
    }

    /**
     * 跳转
     *
     * @param pageIndex
     */
    public void jumpToPage(int pageIndex) {
        scrollToPage(pageIndex);
    }

    public void setThumbBounds(RectF bounds) {
        // The cast requires a FrameLayout parent. In fill-window layout the height stretches from
        // bounds.top down to the draw window's bottom.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = (int) bounds.top;
        lp.leftMargin = (int) bounds.left;
        lp.width = (int) bounds.width();
        if (PageLayout.isFillWindow()) {
            lp.height = (int) (DrawWindowManager.getInstance().getWindowRect().bottom - bounds.top);
        } else {
            lp.height = (int) bounds.height();
        }
        setLayoutParams(lp);
        // Shifting the offsets by the same amount as the bounds keeps the bar steady relative to
        // the content. Example: top moving from 40 to 60 adds 20 to contentOffsetY.
        if (thumbBounds.left != -1) {
            final float dy = bounds.top - thumbBounds.top;
            contentOffsetY += dy;
            final float dx = bounds.left - thumbBounds.left;
            contentOffsetX += dx;
            updateScrollOffsets();
        }
        thumbBounds.set(bounds);
    }

    public boolean isThumbVisible() {
        // The short-circuit keeps a null thumb from being read. fastScrolling becomes true only in
        // setFastScrollEnabled, which creates the thumb at the same time.
        return fastScrolling && thumb.isAlwaysVisible();
    }

    public void setScrollOffsetY(float height) {
        // Used while dragging the thumb. Unlike updateScrollOffsets it neither clamps negatives
        // nor requests layout.
        contentOffsetY = height;
        scrollOffsetY = Math.round(contentOffsetY);
        invalidate();
    }

    /***
     * 滚动中
     *
     * @param dx
     * @param dy
     */
    public void onScrolled(float dx, float dy) {
        // A pending sync jumps to the current page first, then the delta below is applied on top.
        if (needsPageSync) {
            scrollToPage(renderView.getReadMgr().getCurrentPage());
            needsPageSync = false;
        }

        // The deltas are subtracted, so a dy of -30 raises contentOffsetY by 30.
        contentOffsetY = contentOffsetY - dy;
        contentOffsetX = contentOffsetX - dx;

        updateScrollOffsets();

        // With fading enabled, this briefly shows the platform bars.
        awakenScrollBars();
        // The first call only starts the timing; later calls refresh the render.
        if (!firstScroll) {
            renderView.getRender().refresh(false);
        }
        firstScroll = false;
        long timeNow = System.currentTimeMillis();
        // Speed comes from the time between consecutive calls. Example: 30 px in 3 ms is 10000
        // px/s, which must reach 2.5 times the threshold. Two calls in the same millisecond are
        // not counted, since the float division would give Infinity (or NaN when dy is 0).
        if (lastScrollTime > 0 && !fastScrolling) {
            long timeDelta = timeNow - lastScrollTime;
            float velocity = (Math.abs(dy) * 1000) / timeDelta;
            if (timeDelta > 0 && velocity >= FLING_VELOCITY_THRESHOLD * 2.5) {
                setVerticalScrollBarEnabled(false);
                setFastScrollEnabled(true);
            }
        } else if (fastScrolling) {
            setVerticalScrollBarEnabled(false);
        }
        lastScrollTime = timeNow;

        updateThumb();
        invalidate();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return scrollOffsetX;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // In mode one the horizontal range is the width of all page bounds; otherwise the
        // ScrollView's own range is used.
        if (getPageExpand() == null) {
            return super.computeHorizontalScrollRange();
        } else {
            return Math.round(getPageExpand().getPageBounds(false).width());
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollOffsetY;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Falls back to the view height until the render view and its scroll manager exist.
        if(renderView != null && renderView.getScrollMgr() != null) {

            float scaleFactor = renderView.getScrollMgr().getScale();
            return scaledHeight(scaleFactor);
        } else {
            return getHeight();
        }
    }


    @Override
    public int getVerticalScrollbarWidth() {
        // Reserves room for the thumb when it is wider than the platform bar.
        if (isThumbVisible()) {
            return Math.max(super.getVerticalScrollbarWidth(), thumb.getThumbWidth());
        } else {
            return super.getVerticalScrollbarWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the thumb is drawn here; the platform scrollbars are drawn by the framework.
        if (thumb != null && fastScrolling) {
            thumb.drawThumb(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The thumb re-anchors its drawable to the new width before it is repositioned.
        if (thumb != null) {
            thumb.updateBoundsOnSize(w, h, oldW, oldH);
            updateThumb();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Events the thumb consumes never reach the ScrollView, so dragging the thumb does not
        // scroll this view.
        if (thumb != null) {
            boolean handled = thumb.handleTouch(me);
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(me);
    }

    public void setFastScrollAlwaysVisible(boolean alwaysVisible) {
        // setFastScrollEnabled can still refuse. In that case the thumb stays null and the
        // always-visible flag is not stored anywhere.
        if (alwaysVisible && !fastScrolling) {
            setFastScrollEnabled(true);
        }
        if (thumb != null) {
            thumb.setAlwaysVisible(alwaysVisible);
        }
    }

    public void setFastScrollEnabled(boolean enabled) {
        // Refused for single-page documents or when the range fits in the view, e.g. range 800
        // with height 1000.
        if (DocumentManager.getInstance().getPageCount() <= 1
                || computeVerticalScrollRange() <= getHeight()) {
            enabled = false;
            setVerticalScrollBarEnabled(true);
        }
        fastScrolling = enabled;
        if (renderView != null) {
            renderView.setFastScrollBarShowing(enabled);
        }
        // An existing thumb is kept so its state survives repeated enabling. Disabling hides it
        // first, which also runs hideThumbTask.
        if (enabled) {
            if (thumb != null) {
                return;
            }
            thumb = new FastScrollThumb(getContext(), this, hideThumbTask);
        } else {
            if (thumb == null) {
                return;
            }
            thumb.hide();
            thumb = null;
        }
    }

    public void setThumbDrawable(@DrawableRes int res) {
        // The resource is not remembered, so it has no effect while no thumb exists.
        if (thumb != null) {
            thumb.setThumbRes(res);
        }
    }

    @Override
    public void setVerticalScrollbarPosition(int position) {
        super.setVerticalScrollbarPosition(position);
        // Only the stored alignment changes; the drawable bounds follow on the next size change or
        // on becoming visible.
        if (thumb != null) {
            thumb.setAlignment(position);
        }
    }
}
