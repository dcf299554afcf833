/*
 * View pager that adds a rubber-band pull past the first and last page and leaves normal paging to
 * its parent class. On touch down it records the active pointer, its x position and a pull limit.
 * When a move happens on an edge page, it decides once per gesture whether the finger is pulling
 * outward; if so, it scrolls at half the finger's speed and consumes the event. On up or cancel it
 * clears that state, and after an outward pull it calls setIsBeingDragged(true) before the parent
 * handles the release.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ScreenInfo;

public class ZoomViewPager extends ScanViewPager {

    private float lastMotionX = 0;

    private boolean scrollable = true;
    private boolean enableSpringBack = true;

    private int screenWidth;
    private boolean edgeDragging = false;
    private boolean edgeChecked = false;
    private int activePointerId;
    private int scrollThreshold;

    @SuppressWarnings("unused")
    public ZoomViewPager(Context context) {
        super(context);
        initScreenWidth(context);
    }

    @SuppressWarnings("unused")
    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth(context);
    }

    private void initScreenWidth(Context context) {
        screenWidth = ScreenInfo.getScreenWidth();
    }

    /**
     * findPointerIndex gives -1 when the tracked pointer is missing from the event, and getX then
     * throws, so the primary pointer's x is used instead.
     */
    private float getSafeX(MotionEvent ev) {
        try {
            return ev.getX(ev.findPointerIndex(activePointerId));
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private void onActionDown(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        lastMotionX = ev.getX(ev.findPointerIndex(activePointerId));
        // The limit is half the screen beyond the scroll offset at touch down. For a 1080-pixel
        // screen at scroll 0, the pull stops past 540 pixels.
        scrollThreshold = screenWidth / 2 + Math.abs(getScrollX());
    }

    private void finishEdgeDrag() {
        if (edgeChecked && edgeDragging) {
            setIsBeingDragged(true);
        }
        edgeChecked = false;
        edgeDragging = false;
    }

    public boolean handleTouch(MotionEvent ev) {

        if (!enableSpringBack) {
            return false;
        }
        if (getAdapter() == null) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = ev.getActionIndex();
                int pointerId = ev.getPointerId(pointerIndex);
                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose
                    // a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastMotionX = ev.getX(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float x = getSafeX(ev);
                float dx = x - lastMotionX;
                lastMotionX = x;

                if (getCurrentItem() == 0 && getAdapter().getCount() > 1) {
                    // The first move on an edge page fixes the direction. A gesture that starts
                    // inward does not become an edge pull until the next up or cancel.
                    if (!edgeChecked) {
                        edgeChecked = true;
                        if (dx > 0) { // swipe to right when at left edge
                            edgeDragging = true;
                        }
                    }
                    if (edgeDragging) {

                        // Past the limit, outward movement is swallowed without scrolling, while
                        // an inward move still scrolls back.
                        if (Math.abs(getScrollX()) > scrollThreshold && dx >= 0) {
                            return true;
                        }
                        // Half resistance: a 40-pixel finger move to the right gives
                        // scrollBy(-20).
                        scrollBy((int) -(dx * 0.5f), 0);
                        invalidate();
                        return true;
                    }
                }
                // Mirrors the first-page case for the last page with a leftward swipe. A
                // single-page adapter gets neither pull.
                if (getCurrentItem() == getAdapter().getCount() - 1 && getAdapter().getCount() > 1) {
                    if (!edgeChecked) {
                        edgeChecked = true;
                        if (dx < 0) { // swipe to left when at right edge
                            edgeDragging = true;
                        }
                    }
                    if (edgeDragging) {

                        if (Math.abs(getScrollX()) > scrollThreshold && dx <= 0) {
                            return true;
                        }
                        scrollBy((int) -(dx * 0.5f), 0);
                        invalidate();
                        return true;
                    }
                }


                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                finishEdgeDrag();
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!scrollable) {
            return false;
        }

        // State is also reset here, because a down that a child consumes reaches this method but
        // not onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onActionDown(ev);
        }
        // An exception from the parent's touch handling is reported as not handled instead of
        // propagating.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!scrollable) {
            return false;
        }

        if (handleTouch(ev)) {
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setEnableSpringBack(boolean enableSpringBack) {
        this.enableSpringBack = enableSpringBack;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
