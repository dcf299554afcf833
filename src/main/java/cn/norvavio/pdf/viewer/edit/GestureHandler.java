package cn.norvavio.pdf.viewer.edit;

import android.view.MotionEvent;

/**
 * Moves and resizes an edited annotation's box with touch gestures.
 */
public interface GestureHandler {
    /**
     * Hears the box as it is dragged by a handle, moved, given up or finally changed.
     */
    interface SelectionListener {
        void onSelectionUpdated(SelectionShape shape, int handle, MotionEvent event);

        void onSelectionScrolled(SelectionShape shape, MotionEvent event);

        void onSelectionCancelled(SelectionShape shape);

        void onSelectionChanged(SelectionShape shape);
    }

    /**
     * The editor's side of the same events, by the box's corners.
     */
    interface GestureCallback {
        void onHandleMoved(QuadPoints selection, int handle, MotionEvent event);

        void onSelectionTouched(QuadPoints selection, MotionEvent event);

        void onSelectionResized(QuadPoints selection);

        void onSelectionChanged(QuadPoints selection);
    }

    void setListener(SelectionListener listener);

    boolean onDown(MotionEvent event);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onLongPress(MotionEvent event);

    boolean onTouchUp(MotionEvent event);

    boolean isHandleTouched();

    boolean isScrolling();

    SelectionShape getShape();

    /**
     * A listener that hands each event to the callback with the box's corners.
     */
    static SelectionListener forward(final GestureCallback callback) {
        return new SelectionListener() {
            @Override
            public void onSelectionUpdated(SelectionShape shape, int handle, MotionEvent event) {
                callback.onHandleMoved(shape.getQuadPoints(), handle, event);
            }

            @Override
            public void onSelectionScrolled(SelectionShape shape, MotionEvent event) {
                callback.onSelectionTouched(shape.getQuadPoints(), event);
            }

            @Override
            public void onSelectionCancelled(SelectionShape shape) {
                callback.onSelectionResized(shape.getQuadPoints());
            }

            @Override
            public void onSelectionChanged(SelectionShape shape) {
                callback.onSelectionChanged(shape.getQuadPoints());
            }
        };
    }
}
