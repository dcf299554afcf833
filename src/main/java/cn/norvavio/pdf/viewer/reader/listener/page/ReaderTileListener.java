package cn.norvavio.pdf.viewer.reader.listener.page;

/**
 * Follows the page layout: pages entering and leaving it, their placement, the scale and the
 * visible part of the view. Each listener takes the calls it needs; the others do nothing.
 */
public interface ReaderTileListener {
    default void onTileAdded(PageInfo pageInfo) {
    }

    default void onTileRemoved(PageInfo pageInfo) {
    }

    /** The page's place in the view changed. */
    default void onPageLayout(PageInfo pageInfo) {
    }

    /** The page left the layout; whatever was kept for it is stale. */
    default void onPageReset(PageInfo pageInfo) {
    }

    default void onZoomChanged(float scaleX, float scaleY) {
    }

    default void onViewportChanged(float left, float top, float right, float bottom) {
    }
}
