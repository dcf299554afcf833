/*
 * Turns raw touch events into pinch-scale, drag and fling calls on a GestureListener. onTouchEvent
 * passes every event first to a ScaleGestureDetector, which reports valid scale factors with their
 * focus point. The event then goes to handleTouch, which follows one active pointer and reports
 * drags only after movement passes the touch slop. On release, handleTouch measures velocity to
 * decide whether to report a fling. The active pointer id and index, the last position and the
 * VelocityTracker carry over between events, and down, up and cancel reset them.
 */
package cn.norvavio.pdf.picture.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.norvavio.pdf.share.ui.widgets.view.gesture.GestureListener;
import cn.norvavio.pdf.share.ui.widgets.view.gesture.PointerUtils;

public class TouchGestureHandler {
    private final ScaleGestureDetector scaleDetector;
    private final float minFlingVelocity;
    private final float touchSlop;

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int activePointerIndex = 0;
    private boolean isDragging;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;

    private GestureListener gestureListener;

    public TouchGestureHandler(Context context, GestureListener gestureListener) {

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        touchSlop = viewConfiguration.getScaledTouchSlop();

        this.gestureListener = gestureListener;
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float scaleFactor = detector.getScaleFactor();

                // A NaN or infinite factor never reaches the listener. Returning false makes the
                // detector keep accumulating, so the next factor is measured from the last handled
                // span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                TouchGestureHandler.this.gestureListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to send onScale calls for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }


        };
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    /**
     * Reads the active pointer's coordinate and falls back to the primary pointer when the stored
     * index is not valid for this event, for example -1 after the active id has gone.
     */
    private float getPointerX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getPointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts with pointer 0 active and a fresh tracker, and drag state is
                // cleared so the slop has to be crossed again.
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                lastX = getPointerX(event);
                lastY = getPointerY(event);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = getPointerX(event);
                float y = getPointerY(event);
                float dX = x - lastX;
                float dY = y - lastY;

                if (!isDragging) {
                    // Because the last position is not moved until dragging starts, the distance
                    // is measured from the down point. With a slop of 24 px, a move of dX 15 and
                    // dY 20 gives 25, so dragging latches on and that whole move is reported.
                    isDragging = Math.sqrt((dX * dX) + (dY * dY)) >= touchSlop;
                }

                if (isDragging) {
                    // Later deltas are measured from the previously reported position, so each
                    // drag call carries only the movement since the last one.
                    gestureListener.onDrag(dX, dY);
                    lastX = x;
                    lastY = y;

                    // Movement reaches the tracker only while dragging, so the fling speed
                    // reflects drag motion and not the slop phase.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {


                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);

                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second. A fling needs either axis at or
                        // above the system minimum, and the velocities are passed on negated. With
                        // a minimum of 150, vX -800 and vY 100 give a fling with 800 and -100.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            gestureListener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            // When the active finger lifts, pointer index 1 takes over if index 0 lifted,
            // otherwise index 0 does. The last position jumps to the new pointer so the next move
            // is not reported as a jump.
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = PointerUtils.getPointerIndex(event.getAction());
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }

            default:
                break;
        }

        // The index is recomputed after every event because indexes shift as pointers come and go;
        // with no active pointer it looks up pointer id 0.
        activePointerIndex = event.findPointerIndex(activePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : activePointerId);

        return true;
    }

    /**
     * Stays true after release and cancel until the next down, so between gestures it describes
     * the last gesture.
     */
    public boolean isDraggingNow() {
        return isDragging;
    }

    /**
     * The scale detector sees each event before drag handling; an IllegalArgumentException from
     * either one is caught, and the event is still reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return handleTouch(event);
        } catch (IllegalArgumentException e) {
        }
        return true;
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

}
