/*
 * Turns raw touch events on a PDFRenderView into scroll, fling, scale and tap actions.
 * dispatchTouchEvent feeds every event to a GestureDetectorCompat and, for down and multi-pointer
 * events, to a ScaleGestureDetector2; their callbacks come back to this class. Each callback first
 * offers the gesture to the optional GestureCallback listener and falls back to built-in behaviour
 * through the ScrollManager only when the listener does not consume it. Subclasses decide what
 * single and double taps do. Nested scrolling starts on down and stops on up or cancel, so a
 * parent view can take part.
 */
package cn.norvavio.pdf.viewer.gesture;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.io.AppLog;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.selection.SelectionHandler;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;

public abstract class BaseGestureDispatch implements GestureDispatcher, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector2.OnScaleGestureListener {
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector2 scaleDetector;
    private GestureCallback listener;
    /**
     * Minimum movement in pixels along either axis before handleScroll moves the view; with 1, a
     * drag of 0.6 px on both axes is ignored.
     */
    private float flingThreshold = 1f;
    private ScrollManager scaleController;
    private MotionEventFilter eventFilter;
    private PDFRenderView renderView;

    public BaseGestureDispatch(PDFRenderView renderView) {
        this.renderView = renderView;
        scaleDetector = new ScaleGestureDetector2(renderView.getContext(), this);
        // The detector uses the main-thread handler, so its delayed callbacks such as long press
        // and tap confirmation run there.
        gestureDetector = new GestureDetectorCompat(renderView.getContext(), this, MainThreadHandler.getInstance().getHandler());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        // The gesture detector and the attached view see every event, before the scale handling
        // below.
        gestureDetector.onTouchEvent(e);
        if (renderView.getAttachedView() != null) {
            renderView.getAttachedView().onTouch(e);
        }
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        // A down event starts both detectors and ends processing here.
        if (action == MotionEvent.ACTION_DOWN) {
            scaleDetector.onTouchEvent(e);
            return true;
        }
        // p ends equal to the pointer count whenever more than one pointer is down, so in effect
        // the scale detector receives every multi-pointer event.
        int p = 0;
        int pointerCount = e.getPointerCount();
        if (pointerCount > 1) {
            p = pointerCount;
        }
        final boolean multiFinger = pointerCount > 1;
        if (multiFinger && pointerCount <= p) {
            try {
                scaleDetector.onTouchEvent(e);
            } catch (Throwable ignore) {
                String message = ignore.toString();
                AppLog.error("BaseGestureDispatch", message);
                // end the gesture as an up event
                e.setAction(MotionEvent.ACTION_UP);
                action = MotionEvent.ACTION_UP;
            }
        }
        // Up and cancel both stop nested scrolling, but only up reaches onTouchUp and so the
        // ScrollManager's release handling.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP) {
                onTouchUp(e);
            }
            renderView.stopNestedScroll();
        }
        // Every event is reported as consumed.
        return true;
    }

    @Override
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleController(ScrollManager scaleController) {
        // A null controller is ignored and the previous one kept.
        if (scaleController != null) {
            this.scaleController = scaleController;
        }
    }

    @Override
    public GestureDetectorCompat getGestureDetector() {
        return gestureDetector;
    }

    /**
     * @return whether consumed.
     */
    protected abstract boolean onDoubleTapAction(MotionEvent event);

    /**
     * @return whether consumed.
     */
    protected abstract boolean onSingleTapAction(MotionEvent event);

    protected boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, boolean recycleCallback) {
        // GestureDetector distances are previous minus current position; negating them gives the
        // direction the finger moved.
        float x = -distanceX;
        float y = -distanceY;

        boolean shouldScroll = false;
        // Axis lock with the 0.57 ratio: x=10, y=3 is horizontal (0.3), so y becomes 0 and the
        // vertical test then fails; x=10, y=8 keeps both axes.
        if (Math.abs(x) > flingThreshold || Math.abs(y) > flingThreshold) {
            if (isHorizontalDominant(x, y)) {
                y = 0f;
            }
            if (isVerticalDominant(x, y)) {
                x = 0f;
            }
            shouldScroll = getScaleController().scroll(x, y, recycleCallback);
            if (shouldScroll) {
                onScrollAccepted(x, y);
            } else {
                onScrollRejected(x, y);
            }
        }
        // Every scroll call, even one under the threshold, sets the shared DataStates active.
        if (!DataStates.getInstance().isActive()) {
            DataStates.getInstance().setActive(true);
        }
        return shouldScroll;
    }

    protected void onScrollRejected(float x, float y) {
    }

    protected void onScrollAccepted(float x, float y) {
    }

    protected ScrollManager getScaleController() {
        return scaleController;
    }

    protected boolean consumedByFilter(MotionEvent event) {
        return eventFilter != null && eventFilter.filterTouch(event);
    }

    @Override
    public void dispose() {
        if (gestureDetector != null) {
            gestureDetector = null;
        }
        scaleController = null;
        renderView = null;
        scaleDetector = null;
    }

    public boolean onTouchUp(MotionEvent e) {
        // Tells the ScrollManager the finger lifted before the listener gets onUp; scaleController
        // must have been set.
        scaleController.onTouchRelease();
        return listener != null && listener.onUp(e);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // After dispose the tap callbacks return false without acting.
        if (renderView == null) {
            return false;
        }
        if (listener != null && listener.onDoubleTap(e)) {
            return true;
        }
        return onDoubleTapAction(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return renderView != null && listener != null && listener.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (listener != null && listener.onDown(e)) {
            return true;
        }
        // Only a down the listener did not consume reaches the ScrollManager, starts vertical
        // nested scrolling and resets the selection handler.
        scaleController.onTouchDown();

        renderView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

        SelectionHandler menuUtil = renderView.getMenuUtil();
        if (menuUtil != null) {
            menuUtil.reset();
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        if (listener != null && listener.onFling(e1, e2, velocityX, velocityY)) {
            return true;
        }

        // dispatchNestedPreFling returning true means a parent took the fling, so nothing moves
        // here and false is returned.
        if (!renderView.dispatchNestedPreFling(velocityX, velocityY)) { // return true consumed.
            // Flings are locked to an axis by displacement: dx=30, dy=100 gives 0.3 < 1, so x
            // velocity is dropped; dx=100, dy=40 gives 0.4 < 0.57, so y velocity is dropped; a
            // near-zero dx drops x velocity outright.
            float distX = Math.abs(e2.getX() - e1.getX());
            float distY = Math.abs(e2.getY() - e1.getY());
            if (distX < 0.01f) {
                velocityX = 0;
            } else {
                if (Math.abs(distX / distY) < 1f) {
                    velocityX = 0;
                }
                if (Math.abs(distY / distX) < 0.57f) {
                    velocityY = 0;
                }
            }
            if (renderView.getAttachedView() != null) {
                renderView.getAttachedView().handleFling(velocityX, velocityY);
            }
            getScaleController().fling(velocityX, velocityY);
            // The nested fling is reported consumed when any velocity survives the axis lock.
            renderView.dispatchNestedFling(velocityX, velocityY, velocityX != 0 || velocityY != 0);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (renderView == null) {
            return;
        }
        if (listener != null && listener.onLongPress(e)) {
            return;
        }
        renderView.getControllerViews().onTouchDown(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A parent gets first claim on the scroll; the amount it consumed, written into
        // scrollOffset, is subtracted before the listener or handleScroll see the distances.
        renderView.dispatchNestedPreScroll((int) distanceX, (int) distanceY, renderView.scrollOffset, renderView.scrollConsumed);
        distanceX = distanceX - renderView.scrollOffset[0];
        distanceY = distanceY - renderView.scrollOffset[1];

        if (listener != null && listener.onScroll(e1, e2, distanceX, distanceY)) {
            return true;
        }
        return handleScroll(e1, e2, distanceX, distanceY, true);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (listener != null) {
            listener.onShowPress(e);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (renderView == null) {
            return false;
        }

        if (listener != null && listener.onSingleTap(e)) {
            return true;
        }

        return onSingleTapAction(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap up also signals release to the ScrollManager, as onTouchUp does.
        scaleController.onTouchRelease();
        return listener != null && listener.onTap(e);
    }

    @Override
    public boolean onScale(ScaleGestureDetector2 detector) {
        if (listener != null && listener.onScale(detector)) {
            return true;
        }

        final float scaleFactor = detector.getScaleFactor();
        float px = detector.getFocusX();
        float py = detector.getFocusY();
        // Factors within 0.01 of 1, such as 1.004, are ignored and reported unconsumed.
        if (Math.abs(scaleFactor - 1d) < 0.01f) {
            return false;
        }
        final boolean consumed = getScaleController().scale(scaleFactor, px, py);
        if (consumed) {
            // Redraws only when the ScrollManager applied the scale.
            renderView.invalidate();
        }
        return consumed;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector2 detector) {
        // Returns true whatever the listener returns.
        boolean consumed = true;
        if (listener != null && listener.onScaleBegin(detector)) {

        }

        return consumed;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector2 detector) {
        if (listener != null && listener.onScaleEnd(detector)) {
            // consumed.
        }
    }

    protected boolean isVerticalDominant(float dx, float dy) {
        // Vertical when |dx/dy| < 0.57, e.g. dx=2, dy=10 gives 0.2; dy=0 is never vertical, which
        // also avoids dividing by zero.
        return dy != 0f && Math.abs(dx / dy) < 0.57f;
    }

    protected boolean isHorizontalDominant(float dx, float dy) {
        return dx != 0f && Math.abs(dy / dx) < 0.57f;
    }

    protected PDFRenderView getRenderView() {
        return renderView;
    }
}
