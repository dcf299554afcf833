/*
 * Draws a drag handle on a scroll bar view and turns drags on it into scrolls of the reader's
 * render view. The owning bar feeds scroll positions in through computeThumbOffset and
 * setThumbOffset, calls draw, and forwards touches to onTouchEvent. A move turns the handle's
 * place on its track into a ratio and scrolls the render view by that ratio. A main-thread handler
 * runs the hide task 1.5 seconds after the last update, unless a drag is under way or the handle
 * is set always visible.
 */
package cn.norvavio.pdf.reader.renderattached.components.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;

/**
 * The draggable thumb of a scroll bar. Dragging it scrolls the reader; it hides itself a while
 * after the last use unless it is set always visible.
 */
public class FastScroller {

    /**
     * Each setThumbOffset, finished drag or switch away from always-visible starts this delay
     * again.
     */
    private static final long HIDE_DELAY_MS = 1500;
    private static final int[] PRESSED = new int[]{android.R.attr.state_pressed};
    private static final int[] EMPTY = new int[0];

    private final CusScrollBar scrollBar;
    private final Runnable hideTask;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Drawable thumb;
    /**
     * A gap of 4 dp between the handle and the bar's edge; at a density of 2.75 the cast truncates
     * it to 11 px.
     */
    private final int margin;
    private float thumbOffset;
    private boolean dragging;
    private boolean alwaysVisible;
    private int position = View.SCROLLBAR_POSITION_RIGHT;
    /**
     * The finger's y and the handle's offset at ACTION_DOWN; moves place the handle relative to
     * these, so it does not jump to the finger.
     */
    private float dragStartY;
    private float dragStartOffset;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // These flags are checked when the delay ends, not when it was posted, so a drag or an
            // always-visible setting begun in the meantime keeps the handle shown.
            if (!alwaysVisible && !dragging && hideTask != null) {
                hideTask.run();
            }
        }
    };

    public FastScroller(Context context, CusScrollBar scrollBar, Runnable hideTask) {
        this.scrollBar = scrollBar;
        this.hideTask = hideTask;
        this.thumb = ContextCompat.getDrawable(context, R.drawable.pdf_fast_jump_tag);
        this.margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        scheduleHide();
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    public int getWidth() {
        // This is also the touch width: hitsThumb accepts this many pixels from the bar's side
        // edge. It is 0 when the drawable is missing.
        return thumb == null ? 0 : thumb.getIntrinsicWidth() + margin;
    }

    public int getThumbHeight() {
        return thumb == null ? 0 : Math.max(1, thumb.getIntrinsicHeight());
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
        if (!alwaysVisible) {
            scheduleHide();
        }
    }

    /**
     * The thumb's top for a scroll offset: the track is the bar height minus the thumb height.
     */
    public float computeThumbOffset(int scrollOffset, int extent, int range) {
        int track = scrollBar.getHeight() - getThumbHeight();
        // When the content fits in one view (range not above extent), or the bar is no taller than
        // the handle, there is nothing to scroll, so the handle sits at the top.
        if (range <= extent || track <= 0) {
            return 0;
        }
        // Maps the scrolled share of the scrollable distance onto the track: a bar of 1000 and a
        // handle of 100 give a track of 900, and offset 500 of range 2000 with extent 1000 gives
        // 900 * 500 / 1000 = 450.
        float offset = (float) track * scrollOffset / (range - extent);
        return Math.max(0, Math.min(track, offset));
    }

    public void setThumbOffset(float offset) {
        // While dragging, the finger owns the position; otherwise scroll reports from the reader
        // would pull the handle away from it.
        if (!dragging) {
            thumbOffset = offset;
        }
        scheduleHide();
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the handle inside a shorter bar: a new height of 600 and a handle of 100 cap the
        // offset at 500.
        thumbOffset = Math.min(thumbOffset, Math.max(0, h - getThumbHeight()));
    }

    public void draw(Canvas canvas) {
        if (thumb == null) {
            return;
        }
        int width = thumb.getIntrinsicWidth();
        int top = scrollBar.getScrollY() + (int) thumbOffset;
        int left = position == View.SCROLLBAR_POSITION_LEFT ? margin : scrollBar.getWidth() - width - margin;
        thumb.setState(dragging ? PRESSED : EMPTY);
        thumb.setBounds(left, top, left + width, top + getThumbHeight());
        thumb.draw(canvas);
    }

    private boolean hitsThumb(float x, float y) {
        int width = getWidth();
        boolean inX = position == View.SCROLLBAR_POSITION_LEFT ? x <= width : x >= scrollBar.getWidth() - width;
        return inX && y >= thumbOffset && y <= thumbOffset + getThumbHeight();
    }

    /**
     * True while the thumb is being dragged.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (hitsThumb(event.getX(), event.getY())) {
                    dragging = true;
                    dragStartY = event.getY();
                    dragStartOffset = thumbOffset;
                    handler.removeCallbacks(hideRunnable);
                    scrollBar.invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int track = scrollBar.getHeight() - getThumbHeight();
                // The offset follows the finger from the drag start, clamped to the track: a start
                // of 200 and a finger moved down 100 give 300, which is 0.33 of a 900 track. A bar
                // no taller than the handle scrolls to the top.
                thumbOffset = Math.max(0, Math.min(track, dragStartOffset + event.getY() - dragStartY));
                scrollTo(track <= 0 ? 0 : thumbOffset / track);
                scrollBar.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                scheduleHide();
                scrollBar.invalidate();
                return true;
            default:
                return dragging;
        }
    }

    private void scrollTo(float ratio) {
        PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
        if (renderView == null || renderView.getScrollMgr() == null) {
            return;
        }
        // The scrollable distance is content height times zoom minus view height: 5000 * 1.2 -
        // 1000 = 5000, so ratio 0.33 scrolls to about 1667. A negative distance counts as 0, and
        // the horizontal scroll is kept.
        float max = renderView.getScrollMgr().getScrollHeight() * renderView.getScrollMgr().getZoom() - renderView.getHeight();
        renderView.getScrollMgr().scrollTo(renderView.getScrollMgr().getScrollX(), Math.max(0, max) * ratio);
    }

    public void release() {
        handler.removeCallbacks(hideRunnable);
        dragging = false;
    }
}
