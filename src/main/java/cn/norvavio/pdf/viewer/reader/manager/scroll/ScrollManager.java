package cn.norvavio.pdf.viewer.reader.manager.scroll;

import cn.norvavio.pdf.viewer.reader.control.transform.ZoomMatrix;

/**
 * Scrolling and zooming of one read mode: gestures drive it, the render view lets it advance its
 * animations in computeScroll.
 */
public interface ScrollManager {
    boolean scroll(float dx, float dy, boolean fromGesture);

    void scrollBy(float dx, float dy, boolean animate);

    void scrollBy(float dx, float dy, int mode);

    void scrollBy(int page, float dy, int mode);

    /** Moves one screen forward or back; false when there is nowhere to go. */
    boolean scrollPage(boolean forward);

    void fling(float velocityX, float velocityY);

    boolean scale(float factor, float focusX, float focusY);

    void applyZoom(ZoomMatrix matrix);

    void computeScroll();

    boolean isScrolling();

    void stopScroll();

    void abortScroll();

    void onTouchDown();

    void onTouchRelease();

    float getScale();

    float getZoom();

    /** Position along the document, from 0 at the top to 1 at the end. */
    float getScrollPosition();

    float getScrollRatio();

    void dispose();
}
