/*
 * Turns touches on an ImageCropView into edits of its PictureQuadrangle. On down, the touch is
 * mapped into image coordinates and hit-tested against the shape. On move, the picked handle, held
 * in currentPoint, follows the finger by the change since lastPoint, clamped to the image bounds,
 * and applyDragToShape writes it to a corner or shifts both ends of an edge. On up or cancel, the
 * shape's quadrangle flag is recomputed and the selection cleared. Listeners hear each phase, and
 * drawHandle circles the selected handle.
 */
package cn.norvavio.pdf.picture.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.norvavio.pdf.picture.widgets.ImageFitMatrix;

public class CropTouchController {
    /**
     * Drawing radius for the selected handle: 18dp in pixels, e.g. 54 at density 3. Hit-testing
     * uses hitSlop instead.
     */
    private final float hitRadius;
    private final float hitSlop;
    protected ImageCropView cropView;
    /**
     * 图片映射工具类
     */
    protected ImageFitMatrix coordinateMapper;

    /**
     * Handle hit on the last down; null when none was hit, and cleared on up.
     */
    private DirectedPoint selectedPoint = null;
    private ImageCropView.CropStateListener stateListener;
    private ImageCropView.CropPointListener pointListener;
    /**
     * True only after a move that applyDragToShape accepted; reset on each down and each move.
     */
    private boolean dragging = false;
    /**
     * Working copy of the dragged handle, carrying its direction code.
     */
    protected DirectedPoint currentPoint = new DirectedPoint();
    private float[] touchPoint = new float[2];
    /**
     * Change of the last move in image coordinates; the edge cases of applyDragToShape shift both
     * ends of an edge by it.
     */
    private float deltaX = 0;
    private float deltaY = 0;
    /**
     * Previous touch position, seeded on down so the first move's delta starts from the down
     * point.
     */
    private DirectedPoint lastPoint = new DirectedPoint();


    public CropTouchController(ImageCropView cropView, float hitSlop) {
        this.cropView = cropView;
        this.hitRadius = 18f * cropView.getContext().getResources().getDisplayMetrics().density;
        this.hitSlop = hitSlop;
        coordinateMapper = cropView.getFitMatrix();
    }

    /**
     * When the handle's view position lies outside the bounds, the touch is pushed onto an edge.
     * Only x moves when the handle's y is inside, only y moves when its x is inside, and otherwise
     * both move. A coordinate at or past the far edge goes to right or bottom, and any other goes
     * to left or top. The result is converted to image coordinates and tagged with direct.
     */
    private DirectedPoint snapToBounds(int direct, float touchX, float touchY) {
        RectF rect = coordinateMapper.getImageBounds();

        float mappedX = coordinateMapper.imageToViewX(currentPoint.getX());
        float mappedY = coordinateMapper.imageToViewY(currentPoint.getY());
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        if (!isWithin(rect, mappedX, mappedY)) {
            if (isWithin(rect, rect.centerX(), mappedY)) {
                touchX = touchX >= right ? right : left;
            } else if (isWithin(rect, mappedX, rect.centerY())) {
                touchY = touchY >= bottom ? bottom : top;
            } else {
                touchX = touchX >= right ? right : left;
                touchY = touchY >= bottom ? bottom : top;
            }
        }
        touchX = coordinateMapper.viewToImageX(touchX);
        touchY = coordinateMapper.viewToImageY(touchY);
        return new DirectedPoint(touchX, touchY, direct);
    }

    /**
     * Moves currentPoint by the touch's change since lastPoint, then clamps it so its view
     * position stays within the bounds. Example: handle x 100, last touch 50 and new touch 70 give
     * 120, which is pulled back to viewToImageX(right) if it maps at or past the right edge.
     */
    private void moveCurrentPoint(DirectedPoint touchPoint) {
        RectF rect = coordinateMapper.getImageBounds();
        deltaX = touchPoint.getX() - lastPoint.getX();
        deltaY = touchPoint.getY() - lastPoint.getY();
        lastPoint.setPoint(touchPoint.getX(), touchPoint.getY());
        float moveX = currentPoint.getX() + deltaX;
        float moveY = currentPoint.getY() + deltaY;

        if (coordinateMapper.imageToViewX(moveX) >= rect.right) {
            moveX = coordinateMapper.viewToImageX(rect.right);
        }

        if (coordinateMapper.imageToViewX(moveX) <= rect.left) {
            moveX = coordinateMapper.viewToImageX(rect.left);
        }

        if (coordinateMapper.imageToViewY(moveY) <= rect.top) {
            moveY = coordinateMapper.viewToImageY(rect.top);
        }

        if (coordinateMapper.imageToViewY(moveY) >= rect.bottom) {
            moveY = coordinateMapper.viewToImageY(rect.bottom);
        }

        currentPoint.setPoint(moveX, moveY);
    }

    /**
     * Inclusive test that rounds outward by up to a pixel: a left of 10.4 floors to 10 and an x of
     * 9.6 ceils to 10, so the point counts as inside.
     */
    private boolean isWithin(RectF rect, float x, float y) {
        return Math.ceil(x) >= Math.floor(rect.left) && Math.floor(x) <= Math.ceil(rect.right)
                && Math.ceil(y) >= Math.floor(rect.top) && Math.floor(y) <= Math.ceil(rect.bottom);
    }

    private void onTouchDown(MotionEvent event) {
        if (cropView == null) {
            return;
        }
        // Touch coordinates pass through the inverse matrix and then viewToImageX/Y, the same path
        // onTouchMove takes for its touches.
        Matrix imageMatrix = coordinateMapper.getInverseMatrix();
        dragging = false;
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        imageMatrix.mapPoints(touchPoint);
        lastPoint.setPoint(coordinateMapper.viewToImageX(touchPoint[0]), coordinateMapper.viewToImageY(touchPoint[1]));
        // hitSlop is divided by the mapper's scale, so the tolerance shrinks as the scale grows:
        // 30 at scale 2 becomes 15.
        selectedPoint = cropView.getShape().hitTest(coordinateMapper.viewToImageX(touchPoint[0]), coordinateMapper.viewToImageY(touchPoint[1]),
                hitSlop / coordinateMapper.getScale());
        if (null != selectedPoint) {
            currentPoint.setPoint(selectedPoint.getX(), selectedPoint.getY(), selectedPoint.getDirect());
        }
        // Listeners are told on every down, with a null selection when nothing was hit.
        if (stateListener != null) {
            stateListener.onTouchStart(selectedPoint != null);
        }
        cropView.invalidate();
        if (pointListener != null) {
            pointListener.onPointTouch(selectedPoint, event);
        }
    }

    private void onTouchMove(MotionEvent event) {
        dragging = false;
        if (cropView == null) {
            return;
        }
        // A move without a picked handle changes nothing and leaves dragging false.
        if (selectedPoint == null) {
            return;
        }
        int direct = selectedPoint.getDirect();
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        coordinateMapper.getInverseMatrix().mapPoints(touchPoint);
        // The order matters: snap the touch, move currentPoint, then copy it into the shape.
        moveCurrentPoint(snapToBounds(direct, touchPoint[0], touchPoint[1]));
        dragging = applyDragToShape();
        cropView.invalidate();
        if (pointListener != null) {
            pointListener.onPointTouch(selectedPoint, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        // Listeners run before selectedPoint is cleared, so they still see the released handle.
        if (null != stateListener) {
            stateListener.onTouchEnd();
        }
        if (pointListener != null) {
            pointListener.onPointTouch(selectedPoint, event);
        }
        PictureQuadrangle shape = cropView.getShape();
        // Validity is recomputed once per gesture here rather than on each move; isQuadrangle
        // reads the flag set here.
        shape.setIsQuadrangle(shape.judgeQuadrangle());
        cropView.invalidate();
        selectedPoint = null;
    }

    /**
     * Returns the shape's current point for the selected direction. Returns null when nothing is
     * selected, for unknown codes, or for edge handles when allowsEdgeDrag is false.
     */
    public DirectedPoint findPointFor(PictureQuadrangle shape) {
        if (null == selectedPoint) {
            return null;
        }
        // 1-4 are corner handles, 6-9 are edge-center handles
        switch (selectedPoint.direct) {
            case 1:
                return shape.getpLT();
            case 2:
                return shape.getpLB();
            case 3:
                return shape.getpRT();
            case 4:
                return shape.getpRB();
            case 6:
                return allowsEdgeDrag() ? shape.getpTC() : null;
            case 7:
                return allowsEdgeDrag() ? shape.getpBC() : null;
            case 8:
                return allowsEdgeDrag() ? shape.getpLC() : null;
            case 9:
                return allowsEdgeDrag() ? shape.getpRC() : null;
            default:
                return null;
        }
    }

    /**
     * Draws the handle at its view position with hitRadius in a fixed blue, leaving that color set
     * on the paint.
     */
    public void drawHandle(Canvas canvas, Paint paint) {
        if (selectedPoint == null) {
            return;
        }
        DirectedPoint point = findPointFor(cropView.getShape());
        if (point == null) {
            return;
        }

        paint.setColor(0xff1f69eb);
        canvas.drawCircle(coordinateMapper.imageToViewX(point.getX()), coordinateMapper.imageToViewY(point.getY()), hitRadius, paint);
    }

    public void setPointListener(ImageCropView.CropPointListener l) {
        this.pointListener = l;
    }

    public void setStateListener(ImageCropView.CropStateListener l) {
        this.stateListener = l;
    }

    /**
     * Always true here; subclasses can override it so findPointFor and drawHandle skip edge
     * handles.
     */
    public boolean allowsEdgeDrag() {
        return true;
    }


    /**
     * Down, move, up and cancel are consumed; any other action, such as a second pointer, returns
     * false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                return true;
            default:
                return false;
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Corners 1 to 4 go through the shape's setters, whose result is returned. Edge handles 6 to 9
     * shift both ends of one edge by the last delta, each axis on its own and only if both new
     * ends stay inside the bounds, so an edge blocked in y can still slide in x. Center points are
     * then recomputed and true is returned even if nothing moved; other codes return false without
     * that step.
     */
    protected boolean applyDragToShape() {
        PictureQuadrangle quadrangle = cropView.getShape();
        RectF imageBounds = coordinateMapper.getImageBounds();
        // The bounds' center stands in for the axis not being tested, so each check looks at one
        // coordinate only.
        float centerX = imageBounds.left + (imageBounds.right - imageBounds.left) / 2;
        float centerY = imageBounds.top + (imageBounds.bottom - imageBounds.top) / 2;
        switch (currentPoint.getDirect()) {
            case 1:
                return quadrangle.setpLT(currentPoint);
            case 2:
                return quadrangle.setpLB(currentPoint);
            case 3:
                return quadrangle.setpRT(currentPoint);
            case 4:
                return quadrangle.setpRB(currentPoint);
            // 6 moves the top edge (pRT and pLT), 7 the bottom edge, 8 the left edge and 9 the
            // right edge.
            case 6:
                if (isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpRT().getY() + deltaY))
                        && isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpLT().getY() + deltaY))) {
                    quadrangle.getpRT().setY(quadrangle.getpRT().getY() + deltaY);
                    quadrangle.getpLT().setY(quadrangle.getpLT().getY() + deltaY);
                }
                if (isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpRT().getX() + deltaX), centerY)
                        && isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpLT().getX() + deltaX), centerY)) {
                    quadrangle.getpRT().setX(quadrangle.getpRT().getX() + deltaX);
                    quadrangle.getpLT().setX(quadrangle.getpLT().getX() + deltaX);
                }
                break;
            case 7:
                if (isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpRB().getY() + deltaY))
                        && isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpLB().getY() + deltaY))) {
                    quadrangle.getpRB().setY(quadrangle.getpRB().getY() + deltaY);
                    quadrangle.getpLB().setY(quadrangle.getpLB().getY() + deltaY);
                }
                if (isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpRB().getX() + deltaX), centerY)
                        && isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpLB().getX() + deltaX), centerY)) {
                    quadrangle.getpRB().setX(quadrangle.getpRB().getX() + deltaX);
                    quadrangle.getpLB().setX(quadrangle.getpLB().getX() + deltaX);
                }
                break;
            case 8:
            /* determine if dx and dy have a max or min value boundary */
                if (isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpLT().getY() + deltaY))
                        && isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpLB().getY() + deltaY))) {
                    quadrangle.getpLT().setY(quadrangle.getpLT().getY() + deltaY);
                    quadrangle.getpLB().setY(quadrangle.getpLB().getY() + deltaY);
                }
                if (isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpLT().getX() + deltaX), centerY)
                        && isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpLB().getX() + deltaX), centerY)) {
                    quadrangle.getpLT().setX(quadrangle.getpLT().getX() + deltaX);
                    quadrangle.getpLB().setX(quadrangle.getpLB().getX() + deltaX);
                }
                break;
            case 9:
                if (isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpRT().getY() + deltaY))
                        && isWithin(imageBounds, centerX, coordinateMapper.imageToViewY(quadrangle.getpRB().getY() + deltaY))) {
                    quadrangle.getpRT().setY(quadrangle.getpRT().getY() + deltaY);
                    quadrangle.getpRB().setY(quadrangle.getpRB().getY() + deltaY);
                }
                if (isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpRT().getX() + deltaX), centerY)
                        && isWithin(imageBounds, coordinateMapper.imageToViewX(quadrangle.getpRB().getX() + deltaX), centerY)) {
                    quadrangle.getpRT().setX(quadrangle.getpRT().getX() + deltaX);
                    quadrangle.getpRB().setX(quadrangle.getpRB().getX() + deltaX);
                }
                break;
            default:
                return false;
        }
        quadrangle.updateCenterPoint();
        return true;
    }
}
