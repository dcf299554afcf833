/*
 * Turns single-finger gestures on the render view into edits on the picture overlay decor. onDown
 * finds the overlay on first use and picks a mode by hit testing: a corner handle starts a resize,
 * the rotate handle starts a rotation, a touch inside the display rectangle starts a move, and
 * anything else clears the overlay. onScroll feeds movement to whichever mode the overlay reports,
 * onUp resets the pressed handle and finishes the gesture, and onTap sets a selection built from
 * the page under the tap. pressedIndex carries the handle chosen in onDown into onScroll.
 */
package cn.norvavio.pdf.reader.picture.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.viewer.gesture.GestureCallback;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionParams;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;

public class PictureEditTouchHandler extends GestureCallback {
    private PDFRenderView renderView;
    private SelectionOverlay overlay;

    /**
     * -1 means no handle, 0 to n-1 are the corners returned by getCornerPoints, and n is the
     * rotate handle.
     */
    private int pressedIndex = -1;
    /**
     * Reused by isPointNear so that hit tests allocate nothing.
     */
    private RectF hitRect = new RectF();

    public PictureEditTouchHandler() {
        this.renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
    }

    /**
     * Finds the angle at the display rectangle's centre between the start and current points using
     * the dot product, signs it with a cross product, and returns degrees. Example: centre
     * (100,100), first (200,100), last (100,200) gives vectors (-100,0) and (0,-100) with dot 0,
     * so 90 degrees; the cross product -10000 is negative, so the result stays +90.
     */
    private double angleBetween(float fX, float fY, float lX, float lY) {
        RectF boundingRect = overlay.getDisplayRect();
        float cx = boundingRect.centerX();
        float cy = boundingRect.centerY();
        float x = cx - fX;
        float y = cy - fY;
        float x2 = cx - lX;
        float y2 = cy - lY;

        double dotProduct = x * x2 + y * y2;
        double magV1 = Math.sqrt(x * x + y * y);
        double magV2 = Math.sqrt(x2 * x2 + y2 * y2);

        // The clamp keeps the cosine inside the domain of acos when rounding pushes it slightly
        // past plus or minus one.
        double angle = Math.acos(Math.max(-1, Math.min(1, dotProduct / (magV1 * magV2))));

        // a negative cross product keeps the angle positive
        if (crossProduct(x, y, lX - cx, lY - cy) < 0) ;
        else angle = -angle;

        angle = Math.toDegrees(angle);
        return angle;
    }

    /**
     * Truncated to int; the caller uses only its sign.
     */
    private int crossProduct(double ax, double ay, double bx, double by) {
        return (int) (ax * by - ay * bx);
    }

    /**
     * Corners are tested first in array order, so the first matching corner wins over any
     * overlapping handle. The tolerance is a square extending three handle radii on each side of
     * the point.
     */
    private int hitTestHandle(float x, float y) {
        PointF[] pArray = overlay.getCornerPoints();

        if (pArray == null) {
            return -1;
        }

        float ptArea = overlay.getHandleRadius() * 3;
        for (int i = 0; i < pArray.length; i++) {
            if (isPointNear(x, y, pArray[i], ptArea)) {
                return i;
            }
        }

        PointF rotateHandle = overlay.getRotateHandlePoint();
        if (rotateHandle != null && isPointNear(x, y, rotateHandle, ptArea)) {
            return pArray.length;
        }

        return -1;
    }

    /**
     * Insetting by a negative amount grows the zero-size rectangle at the point by near on every
     * side; RectF.contains excludes the right and bottom edges.
     */
    private boolean isPointNear(float x, float y, PointF pt, float near) {
        hitRect.set(pt.x, pt.y, pt.x, pt.y);
        hitRect.inset(-near, -near);
        return hitRect.contains(x, y);
    }

    /**
     * Returns null when no page rectangle is found at the point or no page info exists there;
     * otherwise it pairs the page info, the point in page coordinates and the filled rectangle.
     */
    private SelectionParams selectTextAt(float x, float y) {
        RectF boundingBox = new RectF();
        boolean foundText = renderView.getReadMgrExpand().getPageLayout().
                fillPageRectAt(x, y, boundingBox);
        if (foundText) {
            PageInfo query = renderView.getReadMgrExpand().getPageLayout().
                    getPageAt(x, y);
            if (query == null) {
                return null;
            }
            float[] pages = renderView.getReadMgrExpand().
                    getPageLayout().toPageCoords(query, x, y);
            return new SelectionParams(query, pages, boundingBox);
        }
        return null;
    }

    @Override
    public boolean onFling(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        return overlay.isActive();
    }

    /**
     * With more than one pointer the overlay is cleared and the event consumed. Modes are checked
     * in the order rotate, move, resize, and a resize needs a corner recorded in onDown.
     */
    @Override
    public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        if (overlay == null)
            return true;

        if (e.getPointerCount() > 1 || e1.getPointerCount() > 1) {
            overlay.clear();
            return true;
        } else {
            if (overlay.isRotating()) {
                double angle = angleBetween(e.getX(), e.getY(), e1.getX(), e1.getY());
                // The rotation angle is truncated to whole degrees.
                overlay.updateRotation((int) angle, e1.getX(), e1.getY());
            } else if (overlay.isMoving()) {
                overlay.moveBy(distanceX, distanceY);
            } else if (overlay.isResizing()) {
                if (pressedIndex >= 0)
                    overlay.resizeCorner(pressedIndex, distanceX, distanceY);
            }
        }

        return overlay.isActive();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Extra pointers return early, so the mode and pressedIndex set by the first finger
        // remain.
        if (e.getPointerCount() > 1) {
            return true;
        }

        float x = e.getX();
        float y = e.getY();

        if (overlay == null) {
            overlay = (SelectionOverlay) renderView.getRender()
                    .findDecor(DecorKey.PICTURE_EDITOR);
        }

        pressedIndex = hitTestHandle(x, y);
        if (pressedIndex >= 0) {
            // An index equal to the corner count is the rotate handle.
            if (pressedIndex >= overlay.getCornerPoints().length) {
                overlay.startRotation(true, x, y);
            } else {
                overlay.startResize(true, pressedIndex);
            }
            return true;
        }

        RectF display = overlay.getDisplayRect();
        if (display != null && display.contains(x, y)) {
            overlay.startMove(true);
            return true;
        }

        overlay.clear();

        return true;
    }

    @Override
    public boolean onTap(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        SelectionParams params = selectTextAt(x, y);
        // A null result from selectTextAt is passed on as the selection.
        overlay.setSelection(params);
        return true;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        pressedIndex = -1;
        // The non-short-circuit | makes finishGesture run even when isActive is already true.
        return overlay.isActive() | overlay.finishGesture();
    }

}
