/*
 * Draws and drives a draggable fast-scroll marker for the scrollbar view, and moves the PDF render
 * view when the marker is dragged. A small state machine (inactive, visible, dragging, fading)
 * controls drawing. A ThumbAnimator posted on a Handler fades the marker about two seconds after
 * it was last positioned, unless it is pinned visible. Dragging converts the marker's pixel
 * position into a content offset through the scrollbar view. It then either scrolls the navigator
 * by the difference or jumps the read manager to the page under that offset, depending on the page
 * count.
 */
package cn.norvavio.pdf.viewer.reader.attached.components.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.state.ReadState;

public class FastScrollThumb {

    /**
     * Drawable state sets: pressed while dragging, empty otherwise.
     */
    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    private static final int[] EMPTY_STATE = new int[0];
    /**
     * Compared with the page count in handleTouch to choose between continuous scrolling and page
     * jumps; the fade delays use their own literals.
     */
    public static int fadeDelay = 2000;
    private ScrollView scrollView;
    private int state;
    private int alignment;
    private Drawable thumbDrawable;
    /**
     * Top of the marker in view pixels, kept within 0..height-thumbHeight by the clamping callers.
     */
    private float thumbTop;
    private Runnable hideTask;
    private ThumbAnimator animator;
    private Handler handler = new Handler();
    /**
     * Content offset (not marker pixels) at the last drag step; the difference between steps is
     * the scroll distance.
     */
    private float lastDragY;
    /**
     * These defaults are replaced by the drawable's intrinsic size in loadDrawable.
     */
    private int thumbWidth = 64;
    private int thumbHeight = 52;
    private int margin = 4;
    @DrawableRes
    private int thumbRes = R.drawable.pdf_fast_jump_tag;
    private boolean sticky = false;
    private boolean alwaysVisible;
    /**
     * Holds the document's page count at construction time.
     */
    private int minFlingDistance;
    private final float dragTolerance = 0f;

    public FastScrollThumb(Context ctx, ScrollView sv, Runnable hideTask) {
        scrollView = sv;
        this.hideTask = hideTask;
        minFlingDistance = DocumentManager.getInstance().getPageCount();
        initThumb();
    }

    // Tracks whether the thumb became visible from the inactive state and has not been dragged since
    private void transitionState(int state, int condition) {
        if (state == STATE_VISIBLE && condition == STATE_INACTIVE) {
            sticky = true;
        } else if (state == STATE_DRAGGING && condition == STATE_VISIBLE && sticky) {
            sticky = false;
        }
    }

    /**
     * Vertical-only scroll of the render view's navigator by delta.
     */
    private void scrollBaseBy(float delta) {
        NavigatorBase navi = (PageNavigator) ReaderViewsManager.getInstance().getViews().getRenderView().getBaseLogic();
        if (navi != null) {
            navi.scrollBy(0, delta);
        }
    }

    private void onThumbPressed() {
        // Closes any open menu so it does not stay over the page during the drag.
        if (ReaderViewsManager.getInstance().getViews() != null && ReaderViewsManager.getInstance().getViews().getRenderView() != null &&
                ReaderViewsManager.getInstance().getViews().getRenderView().getMenuUtil() != null)
            ReaderViewsManager.getInstance().getViews().getRenderView().getMenuUtil().dismiss();
        // Cancels the ScrollView's own gesture and stops any running scroll so only the thumb
        // drives movement. Done before dragging starts, so the thumb does not take this cancel as
        // the end of its own drag.
        cancelTouch();
        setState(STATE_DRAGGING);
        scrollView.invalidate();
    }

    private void cancelTouch() {
        // A synthetic cancel event at time 0 and position 0,0; it comes from the event pool, so it
        // is recycled right after use.
        MotionEvent cancellation = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        scrollView.onTouchEvent(cancellation);
        cancellation.recycle();
        // Stops any fling the render view is still running.
        ReaderViewsManager.getInstance().getViews().getRenderView().getScrollMgr().abortScroll();
    }

    /**
     * Marker pixels become a content offset, then the page at that offset under the current zoom.
     */
    private int computeTargetPage() {
        float pos = ((CusScrollBar) scrollView).getThumbPosition(thumbTop);
        float scaleFactor = ReaderViewsManager.getInstance().getViews().getRenderView().getScrollMgr().getScale();
        return PageScrollLayout.getInstance().getPageIndex(pos, scaleFactor);
    }

    private void initThumb() {
        loadDrawable();
        // Converts the 4 dp margin to pixels once, e.g. 12 at density 3. loadDrawable does not
        // scale it again.
        margin = (int) (margin * ScreenInfo.getDensity());
    }

    /**
     * Also resets the animator, the state to inactive and the alignment to the layout direction. A
     * resource change therefore drops any alignment set earlier.
     */
    private void loadDrawable() {
        thumbDrawable = scrollView.getContext().getResources()
                .getDrawable(thumbRes);
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        animator = new ThumbAnimator();
        state = STATE_INACTIVE;
        updateDrawableState();
        setAlignment(DisplayUtils.isRtlLayout() ? View.SCROLLBAR_POSITION_LEFT : View.SCROLLBAR_POSITION_RIGHT);
    }

    /**
     * The scrollbar offset follows the marker before the jump, so bar and marker agree. Nothing
     * happens while the marker stays over the current page, and the page listener ignores its
     * callbacks.
     */
    private void applyScrollToPage() {
        int targetPage = computeTargetPage();
        if (ReaderViewsManager.getInstance().getViews().getRenderView().getReadMgr().getCurrentPage() != targetPage) {
            float pos = ((CusScrollBar) scrollView).getThumbPosition(thumbTop);
            ((CusScrollBar) scrollView).setScrollOffsetY(pos);
            ReadState rs = ReadState.newBuilder().withPage(targetPage);
            ReaderViewsManager.getInstance().getViews().getRenderView().getReadMgr().jumpTo(rs, new PageContainer.PageListener() {
                @Override
                public void onPageShown(int pageIndex) {

                }

                @Override
                public void onPageHidden(int pageIndex) {

                }
            });
        }
    }

    private void updateDrawableState() {
        int[] thumbState = EMPTY_STATE;
        if (state == STATE_DRAGGING) {
            thumbState = PRESSED_STATE;
        }
        if (thumbDrawable != null && thumbDrawable.isStateful()) {
            thumbDrawable.setState(thumbState);
        }
    }

    /**
     * Right and default alignment pin the marker to the right edge inside the margin, and left
     * alignment pins it at the margin. Full opacity is restored here because a fade lowers it.
     */
    private void updateThumbBounds() {
        int sbWidth = scrollView.getWidth();
        switch (alignment) {
            case View.SCROLLBAR_POSITION_DEFAULT:
                thumbDrawable.setBounds(sbWidth - thumbWidth - margin, 0, sbWidth - margin, thumbHeight);
                thumbDrawable.setAlpha(255);
                break;
            case View.SCROLLBAR_POSITION_RIGHT:
                thumbDrawable.setBounds(sbWidth - thumbWidth - margin, 0, sbWidth - margin, thumbHeight);
                thumbDrawable.setAlpha(255);
                break;
            case View.SCROLLBAR_POSITION_LEFT:
                thumbDrawable.setBounds(margin, 0, margin + thumbWidth, thumbHeight);
                thumbDrawable.setAlpha(255);
                break;
            default:
                thumbDrawable.setAlpha(255);
                break;
        }
    }

    /**
     * The third argument is the total range. Example: offset 4500, extent 1000, range 10000,
     * height 1000, marker 52 gives 4500*948/9000 = 474. The result is clamped so the marker stays
     * inside the view.
     */
    public float computeThumbOffset(float scrollPosition, int visibleExtent, int maxScrollOffset) {
        float offset = scrollPosition * (scrollView.getHeight() - thumbHeight) / (maxScrollOffset - visibleExtent);
        if (offset < 0) {
            offset = 0;
        } else if (offset + thumbHeight > scrollView.getHeight()) {
            offset = scrollView.getHeight() - thumbHeight;
        }
        return offset;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // transitionState runs before the field changes, so it sees the previous state.
        transitionState(state, this.state);
        switch (state) {
            case STATE_INACTIVE:
                // Going inactive cancels any pending fade and runs the hide task, which in the
                // scrollbar view turns fast scrolling off.
                handler.removeCallbacks(animator);
                if (hideTask != null) {
                    hideTask.run();
                }
                scrollView.invalidate();
                break;
            case STATE_FADING:
                final int x = scrollView.getWidth();
                final int y = Math.round(thumbTop);
                // Only the marker's strip is redrawn.
                scrollView.invalidate(0, y, x, y + thumbHeight);
                break;
            case STATE_VISIBLE:
                // Bounds are recomputed only when entering the visible state, because a fade moved
                // them.
                if (this.state != STATE_VISIBLE) {
                    updateThumbBounds();
                }
                handler.removeCallbacks(animator);
                break;
            case STATE_DRAGGING:
                handler.removeCallbacks(animator);
                break;
        }
        this.state = state;
        updateDrawableState();
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbY(float thumbY) {
        thumbTop = thumbY;
        // While dragging, position updates leave visibility alone. Otherwise setState removes the
        // pending fade, so only the new 2-second fade stays queued.
        if (state != STATE_DRAGGING) {
            setState(STATE_VISIBLE);
            if (!alwaysVisible) {
                handler.postDelayed(animator, 2000L);
            }
        }
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbRes(@DrawableRes int res) {
        // Same resource: no reload and no reset.
        if (thumbRes == res) {
            return;
        }
        this.thumbRes = res;
        loadDrawable();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public boolean isAlwaysVisible() {
        return alwaysVisible;
    }

    public void setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
        // Pinning cancels the fade and shows the marker; unpinning restarts the 2-second timer
        // only if the marker is showing.
        if (alwaysVisible) {
            handler.removeCallbacks(animator);
            setState(STATE_VISIBLE);
        } else if (state == STATE_VISIBLE) {
            handler.postDelayed(animator, 2000L);
        }
    }

    void updateBoundsOnSize(int sw, int sh, int ow, int oh) {
        if (thumbDrawable != null) {
            // Any alignment other than left anchors to the right edge of the new width.
            if (alignment != View.SCROLLBAR_POSITION_LEFT) {
                thumbDrawable.setBounds(sw - thumbWidth - margin, 0, sw - margin, thumbHeight);
            } else {
                thumbDrawable.setBounds(margin, 0, margin + thumbWidth, thumbHeight);
            }
        }
    }

    void drawThumb(Canvas canvas) {
        // Fade alpha runs from 208 to 0. Opacity stays at 255 until the value drops below 104,
        // then becomes twice the value.
        if (state == STATE_INACTIVE) {
            return;
        }
        final int y = Math.round(thumbTop);
        final int width = scrollView.getWidth();
        int alpha = -1;
        if (state == FastScrollThumb.STATE_FADING) {
            alpha = animator.getFadeAlpha();
            if (alpha < 104) {
                thumbDrawable.setAlpha(2 * alpha);
            }
            int l = 0;
            switch (alignment) {
                case View.SCROLLBAR_POSITION_LEFT:
                    // The marker slides out in proportion to alpha. Example (right): width 1000,
                    // marker 64, margin 12 gives left 924 at alpha 208 and 956 at alpha 104.
                    l = -thumbWidth + thumbWidth * alpha / 0xD0 + margin;
                    break;
                case View.SCROLLBAR_POSITION_RIGHT:
                    l = width - thumbWidth * alpha / 0xD0 - margin;
                    break;
                case View.SCROLLBAR_POSITION_DEFAULT:
                    l = width - thumbWidth * alpha / 0xD0 - margin;
                    break;
            }
            thumbDrawable.setBounds(l, 0, l + thumbWidth, thumbHeight);

        } else if (state == FastScrollThumb.STATE_DRAGGING) {
            thumbDrawable.setAlpha(150);
        }
        // Bounds have top 0, so the canvas is shifted to thumbTop for drawing and shifted back
        // after.
        canvas.translate(0, y);
        thumbDrawable.draw(canvas);
        canvas.translate(0, -y);
        if (state == STATE_FADING) {
            // At alpha 0 the fade ends; otherwise redrawing the strip drives the next frame.
            if (alpha == 0) {
                setState(STATE_INACTIVE);
            } else {
                scrollView.invalidate(0, y, width, y + thumbHeight);
            }
        }
    }

    /**
     * The x test checks only one side, against the strip at the aligned edge; the y test includes
     * both ends.
     */
    boolean isInThumb(float x, float y) {
        boolean xInRange;
        if (alignment == View.SCROLLBAR_POSITION_LEFT) {
            xInRange = x < margin + thumbWidth;
        } else {
            xInRange = x > scrollView.getWidth() - margin - thumbWidth;
        }
        boolean yInRange = y >= thumbTop && y <= thumbTop + thumbHeight;
        return xInRange && yInRange;
    }

    boolean handleTouch(MotionEvent me) {
        // While inactive every event passes through to the ScrollView.
        if (state == STATE_INACTIVE) {
            return false;
        }
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInThumb(me.getX(), me.getY())) {
                    onThumbPressed();
                    // The drag starts from the current marker's content offset, so the first move
                    // scrolls only by the change.
                    lastDragY = ((CusScrollBar) scrollView).getThumbPosition(thumbTop);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending a drag keeps the marker visible and fades it after 1950 ms unless pinned,
                // then refreshes the navigator.
                if (state == STATE_DRAGGING) {
                    setState(STATE_VISIBLE);
                    handler.removeCallbacks(animator);
                    if (!alwaysVisible) {
                        handler.postDelayed(animator, 1950L);
                    }
                    ((PageNavigator) ReaderViewsManager.getInstance().getViews().getRenderView().getBaseLogic()).refresh();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_DRAGGING) {
                    int viewHeight = scrollView.getHeight();
                    int newY = (int) me.getY();
                    // The marker is centred on the finger and clamped. Example: height 1000,
                    // marker 52: finger 10 gives 0 and finger 990 gives 948.
                    int y = newY - thumbHeight / 2;
                    if (y < 0) {
                        y = 0;
                    } else if (y + thumbHeight > viewHeight) {
                        y = viewHeight - thumbHeight;
                    }
                    if (Math.abs(thumbTop - y) < dragTolerance) {
                        return true;
                    }
                    thumbTop = y;
                    // Fewer pages scroll continuously; otherwise jump straight to the target page
                    if (minFlingDistance < fadeDelay) {
                        final float curY = ((CusScrollBar) scrollView).getThumbPosition(thumbTop);
                        // lastDragY - curY is negative when the marker moves down. The sign is
                        // passed as-is to the navigator.
                        final float delta = lastDragY - curY;
                        PageScrollLayout.getInstance().cancelPending();
                        lastDragY = curY;
                        scrollBaseBy(delta);
                    } else {
                        scrollView.invalidate();
                        applyScrollToPage();
                    }
                    // Keeps any attached overlay view positioned against the moved page.
                    if (AttachedViewManager.getInstance().getAttachedView() != null)
                        AttachedViewManager.getInstance().getAttachedView().updatePosition();
                    return true;
                }
                break;
        }

        return false;
    }

    void hide() {
        // Going inactive runs the hide task, just as when a fade ends.
        setState(STATE_INACTIVE);
    }

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_VISIBLE = 2;
    public static final int STATE_DRAGGING = 3;
    public static final int STATE_FADING = 4;

    /**
     * The first run after the delay starts a 200 ms fade. Later runs either request a redraw or
     * finish the fade once alpha reaches 0.
     */
    public class ThumbAnimator implements Runnable {


        long startTime;
        long duration;

        int getFadeAlpha() {
            // Full alpha 208 when not fading. Otherwise it falls linearly, e.g. 100 ms into 200
            // gives 104, and it is 0 after the duration.
            if (FastScrollThumb.this.getState() != STATE_FADING) {
                return 0xd0;
            }
            long now = SystemClock.uptimeMillis();
            if (now > startTime + duration) {
                return 0;
            } else {
                return (int) (0xd0 - (0xd0L * (now - startTime) / duration));
            }
        }

        void startFade() {
            duration = 200L;
            startTime = SystemClock.uptimeMillis();
            setState(STATE_FADING);
        }

        @Override
        public void run() {
            if (getState() != STATE_FADING) {
                startFade();
            } else {
                if (getFadeAlpha() > 0) {
                    scrollView.invalidate();
                } else {
                    setState(FastScrollThumb.STATE_INACTIVE);
                }
            }
        }
    }
}
