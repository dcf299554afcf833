/*
 * Holds one shared ScrollManager, DEFAULT, whose methods do nothing or return a fixed value: false
 * for each scroll, page or scale request, 1 for scale and zoom, and 0 for position and ratio.
 */
package cn.norvavio.pdf.viewer.reader;

import cn.norvavio.pdf.viewer.reader.control.transform.ZoomMatrix;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;

/**
 * Shared scroll managers.
 */
public final class ScrollManagers {
    /**
     * The manager of a render view before any read mode exists: nothing scrolls, the scale is 1.
     */
    public static final ScrollManager DEFAULT = new ScrollManager() {
        @Override
        public boolean scroll(float dx, float dy, boolean fromGesture) {
            // Reports that nothing moved, because this manager keeps no position to change.
            return false;
        }

        @Override
        public void scrollBy(float dx, float dy, boolean animate) {
        }

        @Override
        public void scrollBy(float dx, float dy, int mode) {
        }

        @Override
        public void scrollBy(int page, float dy, int mode) {
        }

        @Override
        public boolean scrollPage(boolean forward) {
            return false;
        }

        @Override
        public void fling(float velocityX, float velocityY) {
        }

        @Override
        public boolean scale(float factor, float focusX, float focusY) {
            // The scale stays at 1 whatever the factor, so every scale request reports no change.
            return false;
        }

        @Override
        public void applyZoom(ZoomMatrix matrix) {
        }

        @Override
        public void computeScroll() {
        }

        @Override
        public boolean isScrolling() {
            // Nothing ever starts moving here, so stopScroll and abortScroll below have nothing to
            // end.
            return false;
        }

        @Override
        public void stopScroll() {
        }

        @Override
        public void abortScroll() {
        }

        @Override
        public void onTouchDown() {
        }

        @Override
        public void onTouchRelease() {
        }

        @Override
        public float getScale() {
            return 1.0f;
        }

        @Override
        public float getZoom() {
            return 1.0f;
        }

        @Override
        public float getScrollPosition() {
            // Always 0, which matches a manager whose scroll calls never move anything.
            return 0.0f;
        }

        @Override
        public float getScrollRatio() {
            return 0.0f;
        }

        @Override
        public void dispose() {
        }
    };

    /**
     * Never instantiated: only the DEFAULT constant is used.
     */
    private ScrollManagers() {
    }
}
