package cn.norvavio.pdf.viewer.reader.attached;

import android.view.MotionEvent;

/**
 * The overlay attached to the render view (page indicator, scroll bar). It sees the view's
 * touches and scroll changes first and follows the pages as they move.
 */
public interface AttachedView {
    boolean onTouch(MotionEvent event);

    void handleFling(float velocityX, float velocityY);

    void onScrollChanged(float scrollX, float scrollY);

    void onScrollEnd(float scrollX, float scrollY);

    void onPageTransform(float rotateY, float translate, float scale);

    /** Moves the overlay's parts to the current scroll position. */
    void updatePosition();

    void dispose();
}
