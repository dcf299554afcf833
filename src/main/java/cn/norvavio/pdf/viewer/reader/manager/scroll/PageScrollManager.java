/*
 * Scrolls and zooms the continuous layout by handing each move to the NavigatorBase and redrawing
 * the render view. Direct gestures go straight to the navigator. Animated scrolls and flings run
 * an OverScroller from the origin, and computeScroll feeds the navigator the difference since the
 * previous frame. Animated zooms step the scale along a decelerating curve over ZOOM_DURATION. The
 * attached overlay hears of each real move and of the end of a scroll. dispose drops the view and
 * navigator, so it must be the last call.
 */
package cn.norvavio.pdf.viewer.reader.manager.scroll;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.attached.AttachedView;
import cn.norvavio.pdf.viewer.reader.control.transform.ZoomMatrix;
import cn.norvavio.pdf.viewer.reader.control.transform.anchor.ScaleAnchorController;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;

/**
 * Scrolling and zooming of the continuous page layout. Flings, animated scrolls and animated zooms
 * advance in computeScroll, which the render view calls on each frame.
 */
public class PageScrollManager extends ScaleAnchorController {
    /**
     * Both durations are in milliseconds: the zoom one is measured against uptimeMillis, and the
     * scroll one goes to OverScroller.startScroll.
     */
    private static final int ZOOM_DURATION = 250;
    private static final int PAGE_SCROLL_DURATION = 300;

    private PDFRenderView renderView;
    private NavigatorBase navigator;
    private OverScroller scroller;
    /**
     * The scroller position already handed to the navigator; each new run starts the scroller at
     * 0,0, so these are reset to 0 with it.
     */
    private int lastX;
    private int lastY;

    private boolean zooming;
    private long zoomStart;
    private float zoomFrom;
    private float zoomTo;
    private float zoomPivotX;
    private float zoomPivotY;
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public PageScrollManager(PDFRenderView renderView, NavigatorBase navigator) {
        this.renderView = renderView;
        this.navigator = navigator;
        this.scroller = new OverScroller(renderView.getContext());
    }

    /**
     * Cancels any running scroll or fling first. The deltas are rounded because OverScroller works
     * in whole pixels, so dy 12.6 becomes 13. Posting an animation frame is what makes
     * computeScroll run.
     */
    private void startScroll(float dx, float dy, int duration) {
        scroller.forceFinished(true);
        lastX = 0;
        lastY = 0;
        scroller.startScroll(0, 0, Math.round(dx), Math.round(dy), duration);
        renderView.postInvalidateOnAnimation();
    }

    @Override
    public boolean scroll(float dx, float dy, boolean fromGesture) {
        // The overlay is notified and the view redrawn only when the navigator reports that the
        // content really moved.
        boolean moved = navigator.scrollBy(dx, dy);
        if (moved) {
            notifyScrolled();
            renderView.invalidate();
        }
        return moved;
    }

    /** The overlay (page indicator, scroll bar) follows the content by what it really moved. */
    private void notifyScrolled() {
        AttachedView attached = renderView.getAttachedView();
        if (attached != null) {
            attached.onScrollChanged(navigator.getLastOffset().x, navigator.getLastOffset().y);
        }
    }

    private void notifyScrollEnd() {
        AttachedView attached = renderView.getAttachedView();
        if (attached != null) {
            attached.onScrollEnd(navigator.getLastOffset().x, navigator.getLastOffset().y);
        }
    }

    @Override
    public void scrollBy(float dx, float dy, boolean animate) {
        if (animate) {
            startScroll(dx, dy, PAGE_SCROLL_DURATION);
        } else {
            scroll(dx, dy, false);
        }
    }

    /**
     * mode 0 moves at once, any other mode animates.
     */
    @Override
    public void scrollBy(float dx, float dy, int mode) {
        scrollBy(dx, dy, mode != 0);
    }

    /**
     * Shows the page, dy pixels below its top.
     */
    @Override
    public void scrollBy(int page, float dy, int mode) {
        navigator.scrollToPage(page, -dy);
        renderView.invalidate();
    }

    /**
     * Moves by one view height less a tenth, so a line at the edge stays in sight.
     */
    @Override
    public boolean scrollPage(boolean forward) {
        // Forward clamps the step to limits[2] and back to limits[3], so it never passes the end.
        // For example, a 1000 px view gives 900, but with limits[2] at -300 forward moves -300. A
        // step under one pixel returns false and starts nothing.
        RectF view = navigator.getViewport();
        float distance = view.height() * 0.9f;
        float[] limits = navigator.getScrollLimits();
        float dy = forward ? Math.max(-distance, limits[2]) : Math.min(distance, limits[3]);
        if (Math.abs(dy) < 1) {
            return false;
        }
        startScroll(0, dy, PAGE_SCROLL_DURATION);
        return true;
    }

    @Override
    public void fling(float velocityX, float velocityY) {
        // OverScroller.fling takes its bounds as minX, maxX, minY, maxY, so limits are offsets
        // from the current position in that order.
        float[] limits = navigator.getScrollLimits();
        scroller.forceFinished(true);
        lastX = 0;
        lastY = 0;
        scroller.fling(0, 0, Math.round(velocityX), Math.round(velocityY),
                Math.round(limits[0]), Math.round(limits[1]), Math.round(limits[2]), Math.round(limits[3]));
        renderView.postInvalidateOnAnimation();
    }

    @Override
    public boolean scale(float factor, float focusX, float focusY) {
        return navigator.zoomBy(factor, focusX, focusY);
    }

    /**
     * An animated matrix runs from its from-scale to its to-scale; otherwise its scale factor is
     * applied at once.
     */
    @Override
    public void applyZoom(ZoomMatrix matrix) {
        // Starting an animated zoom aborts any scroll, fling or earlier zoom. Only the X scales
        // are used, so the zoom stays uniform.
        if (matrix.animated) {
            abortScroll();
            zoomFrom = matrix.fromScaleX;
            zoomTo = matrix.toScaleX;
            zoomPivotX = matrix.pivotX;
            zoomPivotY = matrix.pivotY;
            zoomStart = SystemClock.uptimeMillis();
            zooming = true;
            renderView.postInvalidateOnAnimation();
        } else if (navigator.zoomBy(matrix.toScaleX, matrix.pivotX, matrix.pivotY)) {
            renderView.invalidate();
        }
    }

    @Override
    public void computeScroll() {
        boolean running = false;
        if (zooming) {
            // t is the elapsed fraction of 250 ms, capped at 1. Dividing the target by the current
            // scale turns it into the factor zoomBy expects. For example, zooming 1 to 2 at t 0.5
            // gives the curve value 0.75 and a target of 1.75; at a current scale of 1.5 the
            // factor is about 1.167.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - zoomStart) / (float) ZOOM_DURATION);
            float target = zoomFrom + (zoomTo - zoomFrom) * interpolator.getInterpolation(t);
            navigator.zoomBy(target / navigator.getScale(), zoomPivotX, zoomPivotY);
            // Zooming ends only once t reaches 1, so the last frame lands exactly on zoomTo.
            zooming = t < 1f;
            running = zooming;
        }
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            boolean moved = navigator.scrollBy(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
            if (moved) {
                notifyScrolled();
            }
            if (!moved && (x != scroller.getFinalX() || y != scroller.getFinalY())) {
                // The content hit its edge; nothing is left to move.
                scroller.forceFinished(true);
            }
            running = true;
            // This also fires on the frame where the scroller was forced to finish at an edge.
            if (scroller.isFinished()) {
                notifyScrollEnd();
            }
        }
        if (running) {
            renderView.postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean isScrolling() {
        return zooming || !scroller.isFinished();
    }

    @Override
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    @Override
    public void abortScroll() {
        scroller.abortAnimation();
        zooming = false;
    }

    @Override
    public void onTouchDown() {
        abortScroll();
    }

    @Override
    public void onTouchRelease() {
        // When no fling or animation followed the touch, the scroll ends now; otherwise
        // computeScroll reports the end.
        if (!isScrolling()) {
            notifyScrollEnd();
        }
        renderView.invalidate();
    }

    @Override
    public float getScale() {
        return navigator.getScale();
    }

    /**
     * The scale relative to the fit-width scale.
     */
    @Override
    public float getZoom() {
        // For example, a fit scale of 0.5 and a scale of 1 give a zoom of 2. A fit scale that is
        // not positive gives 1.
        float fit = navigator.getFitScale();
        return fit > 0 ? navigator.getScale() / fit : 1f;
    }

    /**
     * How far down the document the view is, from 0 at the top to 1 at the end.
     */
    @Override
    public float getScrollPosition() {
        // For example, limits[2] of -600 and limits[3] of 200 give a range of 800 and a position
        // of 0.25. With no range the content cannot move and the position is 0.
        float[] limits = navigator.getScrollLimits();
        float range = limits[3] - limits[2];
        if (range <= 0) {
            return 0f;
        }
        return limits[3] / range;
    }

    /**
     * The part of the document the view shows, from 0 to 1.
     */
    @Override
    public float getScrollRatio() {
        // For example, a 1000 px viewport over 4000 px of content gives 0.25. Content shorter than
        // the view is capped at 1, and empty content also gives 1.
        RectF content = navigator.getContentRect();
        if (content.height() <= 0) {
            return 1f;
        }
        return Math.min(1f, navigator.getViewport().height() / content.height());
    }

    @Override
    public void dispose() {
        // Animations are stopped before the references are dropped, so no queued frame keeps
        // driving the navigator.
        abortScroll();
        renderView = null;
        navigator = null;
    }
}
