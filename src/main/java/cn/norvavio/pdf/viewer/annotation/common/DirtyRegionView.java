package cn.norvavio.pdf.viewer.annotation.common;

/**
 * annotation region view
 *
 */
public interface DirtyRegionView {

    /**
     * expand region
     *
     * @param x x
     * @param y y
     */
    void expandRegion(float x, float y);

    /**
     * expand region
     *
     * @param left   left pos
     * @param top    top pos
     * @param right  right pos
     * @param bottom bottom pos
     */
    void expandRegion(float left, float top, float right, float bottom);

    /**
     * Clear region
     */
    void clearRegion();

    /**
     * listener
     */
    interface Listener {
        /**
         * start listening
         */
        void onEnter();

        /**
         * stop listening
         */
        void onExit();
    }
}
