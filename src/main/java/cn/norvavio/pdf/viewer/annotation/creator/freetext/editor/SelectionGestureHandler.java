/*
 * Turns touch gestures on a free-text annotation's selection into edits of a working
 * SelectionShape that starts as a copy of the editor's layout. onDown and onLongPress copy the
 * layout into the shape and decide whether a handle (touchMode 1 or 2) or the body (scrolling) was
 * hit. onScroll then either reshapes the selection from that handle or moves the whole shape, with
 * the move held inside the page, and onTouchUp finishes the gesture. Each change is reported to
 * the listener, if one is set, as a snapshot of the shape.
 */
package cn.norvavio.pdf.viewer.annotation.creator.freetext.editor;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.debug.DebugChecks;
import lib.core.math.util.FloatUtils;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.edit.AnnotationHitTester;
import cn.norvavio.pdf.viewer.edit.GestureHandler;
import cn.norvavio.pdf.viewer.edit.QuadPoints;
import cn.norvavio.pdf.viewer.edit.SelectionShape;

public class SelectionGestureHandler implements GestureHandler {
    /**
     * Touch radius for the two handles: 10 units scaled by screen density, so a density of 3 gives
     * 30 pixels.
     */
    private static final float minDistance = 10.0F * ScreenInfo.getDensity();
    private FreeTextAnnotationEditor controller;
    /**
     * Working copy of the selection, re-seeded from the controller's layout on every onDown and
     * onLongPress and cleared when a gesture doesn't take hold.
     */
    private final SelectionShape shape;
    private GestureHandler.SelectionListener listener;

    /**
     * 0 when no handle is held, 1 for the first handle and 2 for the second, as returned by
     * hitTestHandle.
     */
    private int touchMode;

    /**
     * True while the whole shape is being dragged. It is set by onDown (mode 1 only) or
     * onLongPress and reset by revertIfChanged.
     */
    private boolean scrolling;

    public SelectionGestureHandler(FreeTextAnnotationEditor controller) {
        this.controller = controller;

        shape = new SelectionShape();
    }

    // 移动
    private void scrollSelection(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // GestureDetector reports scroll distances as the previous position minus the current one,
        // so they are negated to get the finger's movement before clamping.
        float[] f = clampOffset(-distanceX, -distanceY);
        // A fully clamped offset means the shape already touches the page edge or no page was
        // found; nothing moves and the listener is not called.
        if (!FloatUtils.isEqual(f[0], 0.0F) || !FloatUtils.isEqual(f[1], 0.0F)) {
            scrolling = true;
            shape.shiftBy(f[0], f[1]);
            if (listener != null) {
                listener.onSelectionScrolled(shape.snapshot(), event2);
            }
        }
    }

    // 拖动控制点
    private void updateSelection(MotionEvent event) {
        // Extra offset handed to startAt and extendTo, scaled by the render view's scroll ratio; a
        // ratio of 0.5 gives 25.
        float offset = AnnotationManager.getInstance().getRenderView().getScrollMgr().getScrollRatio() * 50.0F;

        // onScroll only calls this while a handle is held, so touchMode is 1 or 2 here.
        switch (touchMode) {
            case 1:
                shape.startAt(event.getX(), event.getY(), offset);
                break;
            case 2:
                shape.extendTo(event.getX(), event.getY(), offset);
                break;
        }

        if (listener != null) {
            // The listener also receives touchMode so it can tell which handle moved.
            listener.onSelectionUpdated(shape.snapshot(), touchMode, event);
        }
    }

    // 移动边界控制
    private float[] clampOffset(float offsetX, float offsetY) {
        DebugChecks.checkNotNull(shape);
        if (!FloatUtils.isEqual(offsetX, 0.0F) || !FloatUtils.isEqual(offsetY, 0.0F)) {
            // Without page bounds for the annotation's page the method returns {0, 0}, which
            // blocks the move.
            PageBounds pageBounds = AnnotationHitTester.getPageBounds(AnnotationManager.getInstance().getRenderView(), controller.getAnnotationIndex());
            if (pageBounds != null) {
                RectF selectionRect = shape.snapshot().getBounds();
                RectF pageRect = pageBounds.getPageRect();

                // Example: selection left 20, page left 10, offsetX -15 gives 5 < 10, so offsetX
                // becomes -10 and the shape stops exactly on the page edge.
                if (selectionRect.left + offsetX < pageRect.left) {
                    offsetX = pageRect.left - selectionRect.left;
                } else if (selectionRect.right + offsetX > pageRect.right) {
                    offsetX = pageRect.right - selectionRect.right;
                }

                if (selectionRect.top + offsetY < pageRect.top) {
                    offsetY = pageRect.top - selectionRect.top;
                } else if (selectionRect.bottom + offsetY > pageRect.bottom) {
                    offsetY = pageRect.bottom - selectionRect.bottom;
                }

                return new float[]{offsetX, offsetY};
            }
            return new float[]{0, 0};
        }
        return new float[]{0, 0};
    }

    /**
     * The snapshot is sent before clearing so the listener sees the final handle positions;
     * resetting touchMode ends the handle drag.
     */
    private void cancelSelection() {
        if (listener != null) {
            listener.onSelectionCancelled(shape.snapshot());
        }
        touchMode = 0;
        shape.clear();
    }

    /**
     * Returns false without notifying when the moved shape equals the layout. Otherwise it reports
     * the change. The move ends and the shape is cleared in both cases.
     */
    private boolean revertIfChanged() {
        SelectionShape state = controller.getLayout();
        if (state.equals(shape)) {
            scrolling = false;
            shape.clear();
            return false;
        }

        if (listener != null) {
            listener.onSelectionChanged(shape.snapshot());
        }

        scrolling = false;
        shape.clear();

        return true;
    }

    /**
     * The first handle is tested before the second, so if both lie within minDistance of the
     * touch, 1 wins.
     */
    public int hitTestHandle(float x, float y) {
        QuadPoints quadPoints = controller.getLayout().getQuadPoints();

        if (quadPoints.nearFirstPoint(x, y, minDistance)) {
            return 1;
        } else if (quadPoints.nearSecondPoint(x, y, minDistance)) {
            return 2;
        }
        return 0;
    }

    @Override
    public void setListener(GestureHandler.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // A finished handle drag with a valid shape is reported through cancelSelection, so the
        // listener gets onSelectionCancelled with the final shape and true marks the event
        // consumed.
        if (isHandleTouched() && shape.isValid()) {
            cancelSelection();
            return true;
        } else if (scrolling && revertIfChanged()) {
            return true;
        }
        return false;
    }

    @Override
    public SelectionShape getShape() {
        return shape;
    }

    public boolean hitTest(float x, float y) {
        SelectionShape layout = controller.getLayout();
        // In mode 1 only the area of the quad points counts as a hit; otherwise the layout's own
        // contains test is used.
        return controller.getMode() == 1 ? layout.getQuadPoints().contains(x, y) : layout.contains(x, y);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Copying the layout first makes hit tests and later edits start from what is shown on
        // screen.
        shape.setFrom(controller.getLayout());

        touchMode = hitTestHandle(event.getX(), event.getY());

        if (!isHandleTouched()) {
            // From onDown a body drag can start only in mode 1; in other modes only a long press
            // starts one.
            if (controller.getMode() == 1) {
                scrolling = hitTest(event.getX(), event.getY());
            }
        }

        // When neither a handle nor the body was hit, the shape is cleared and false leaves the
        // gesture unconsumed.
        if (!(isHandleTouched() || isScrolling())) {
            shape.clear();
        }

        return isHandleTouched() || isScrolling();
    }

    @Override
    public boolean isHandleTouched() {
        return touchMode != 0;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Same sequence as onDown, except the body hit test runs in every mode.
        shape.setFrom(controller.getLayout());

        touchMode = hitTestHandle(event.getX(), event.getY());

        if (!!isHandleTouched()) {
            return;
        }

        // The assignment stores the body hit result in scrolling before it is tested.
        if (!!(scrolling = hitTest(event.getX(), event.getY()))) {
            return;
        }

        if (!(isHandleTouched() || isScrolling())) {
            shape.clear();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A held handle takes precedence over a body move.
        if (isHandleTouched()) {
            updateSelection(e2);
            return true;
        } else if (scrolling) {
            scrollSelection(e1, e2, distanceX, distanceY);
            return true;
        }
        return false;
    }
}
