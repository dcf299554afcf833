/*
 * Routes touches on a render view through two platform detectors: a pinch detector that takes
 * precedence while a pinch is in progress, and a gesture detector for the rest. Scroll, fling and
 * zoom requests go to the ScrollMgr set through setScrollMgr, and each is skipped while none is
 * set. Single taps go to the shell and long presses to the view's fill manager. release drops
 * every reference, after which onTouchEvent returns false.
 */
package cn.norvavio.pdf.reader.core.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.shell.ShellManager;

/**
 * Turns touches on the render view into scrolling, flinging and zooming. A single tap shows or
 * hides the tool bars, a long press opens a text input on the page, a double tap toggles zoom.
 */
public class UiGesture {

    private PDFRenderView_Logic view;
    private ScrollMgr scrollMgr;
    private GestureDetector detector;
    private ScaleGestureDetector scaleDetector;

    public UiGesture(PDFRenderView_Logic view) {
        this.view = view;
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running scroll or fling; returning true claims the gesture
                // so the detector keeps receiving the rest of the touch sequence.
                if (scrollMgr != null) {
                    scrollMgr.abortScroll();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollMgr != null) {
                    scrollMgr.scrollBy(distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (scrollMgr != null) {
                    scrollMgr.fling(velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ShellManager.getInstance().toggleToolBar();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above zoom 1 the factor is the inverse of the zoom, e.g. 0.4 at zoom 2.5; at
                // zoom 1 or below it is 2.0, e.g. zoom 1.0 asks for a factor of 2.0. The tap point
                // is the zoom centre.
                if (scrollMgr != null) {
                    scrollMgr.zoomBy(scrollMgr.getZoom() > 1.0f ? 1.0f / scrollMgr.getZoom() : 2.0f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The field, not the constructor argument, is read here, so a long press arriving
                // after release does nothing.
                if (UiGesture.this.view != null && UiGesture.this.view.getFillMgr() != null) {
                    UiGesture.this.view.getFillMgr().tapAt(e.getX(), e.getY());
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (scrollMgr != null) {
                    // getScaleFactor is relative to the previous scale event, not to the start of
                    // the pinch, and the focus is the midpoint of the fingers.
                    scrollMgr.zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                }
                return true;
            }
        });
    }

    public void setScrollMgr(ScrollMgr scrollMgr) {
        this.scrollMgr = scrollMgr;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Null only after release.
        if (detector == null) {
            return false;
        }
        // The pinch detector always sees the event first; while a pinch runs the gesture detector
        // gets nothing, so two fingers do not also scroll or fling.
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        return detector.onTouchEvent(event);
    }

    public void release() {
        detector = null;
        scaleDetector = null;
        scrollMgr = null;
        view = null;
    }
}
