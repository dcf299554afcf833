/*
 * Holds the render view's scroll offsets and zoom. Every move goes through scrollTo, which clamps
 * to the zoomed content and reports the content movement to the view's ReadMgr. scrollBy adds a
 * delta, zoomBy rescales around a focus point, and computeScroll applies the positions of a
 * running fling. After release the view is dropped, and scrollTo, fling and zoomBy return at once.
 */
package cn.norvavio.pdf.reader.reader.controller.scroll;

import android.widget.OverScroller;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.ReadMgr;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;

/**
 * Scroll position and zoom of the render view. Offsets are in zoomed content pixels. A manager
 * without a view does nothing.
 */
public class ScrollMgr {

    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 4.0f;

    private PDFRenderView_Logic view;
    private OverScroller scroller;
    private float scrollX;
    private float scrollY;
    private float zoom = 1.0f;

    public ScrollMgr(PDFRenderView_Logic view) {
        this.view = view;
        if (view != null) {
            scroller = new OverScroller(view.getContext());
        }
    }

    public float getCurrentScroll() {
        return scrollY;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Content height at zoom 1.
     */
    public float getScrollHeight() {
        BaseLogic logic = view == null ? null : view.getBaseLogic();
        return logic == null ? 0 : logic.getContentHeight();
    }

    private float maxScrollY() {
        // Zoomed content height minus view height, floored at 0. Content 2000 tall at zoom 1.5 in
        // a view 1000 tall gives 3000 - 1000 = 2000. Content shorter than the view cannot scroll.
        return view == null ? 0 : Math.max(0, getScrollHeight() * zoom - view.getHeight());
    }

    private float maxScrollX() {
        // Content is as wide as the view at zoom 1, so horizontal room exists only when zoomed: a
        // view 1080 wide at zoom 2 allows 1080.
        return view == null ? 0 : Math.max(0, view.getWidth() * zoom - view.getWidth());
    }

    public void scrollTo(float x, float y) {
        if (view == null) {
            return;
        }
        float nx = Math.max(0, Math.min(maxScrollX(), x));
        float ny = Math.max(0, Math.min(maxScrollY(), y));
        float dx = nx - scrollX;
        float dy = ny - scrollY;
        if (dx == 0 && dy == 0) {
            return;
        }
        scrollX = nx;
        scrollY = ny;
        ReadMgr readMgr = view.getReadMgr();
        if (readMgr != null) {
            // Listeners get the content movement, which is opposite to the scroll.
            readMgr.onScrolled(-dx, -dy);
        }
        view.invalidate();
    }

    public void scrollBy(float dx, float dy) {
        scrollTo(scrollX + dx, scrollY + dy);
    }

    public void fling(float velocityX, float velocityY) {
        if (scroller == null || view == null) {
            return;
        }
        // Velocities are negated before use, and every value is truncated to int because
        // OverScroller takes ints. The bounds are the current clamp limits.
        scroller.fling((int) scrollX, (int) scrollY, (int) -velocityX, (int) -velocityY,
                0, (int) maxScrollX(), 0, (int) maxScrollY());
        view.postInvalidateOnAnimation();
    }

    /**
     * Zooms around a focus point of the view.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        if (view == null) {
            return;
        }
        float old = zoom;
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        if (newZoom == old) {
            return;
        }
        // This is the content point under the focus at zoom 1, and it stays under the focus after
        // rescaling. Scroll 100 with focus 200 at zoom 1 gives cx 300, and at zoom 2 the new
        // scroll is 300*2 - 200 = 400.
        float cx = (scrollX + focusX) / old;
        float cy = (scrollY + focusY) / old;
        // zoom must be set before scrollTo so that the clamp limits use the new zoom.
        zoom = newZoom;
        scrollTo(cx * newZoom - focusX, cy * newZoom - focusY);
        if (view.getReadMgr() != null) {
            view.getReadMgr().onZoomChanged(old, newZoom);
        }
        view.invalidate();
    }

    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            view.postInvalidateOnAnimation();
        }
    }

    public void abortScroll() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public void release() {
        abortScroll();
        view = null;
    }
}
