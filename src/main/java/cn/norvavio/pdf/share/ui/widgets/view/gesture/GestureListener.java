package cn.norvavio.pdf.share.ui.widgets.view.gesture;

/**
 * Drag, fling and pinch gestures of a zoomable view.
 */
public interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
