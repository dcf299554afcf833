package cn.norvavio.pdf.viewer.reader.page.cache;

/**
 * Follows the pages held by a page cache (read mode four) and the changes of its view. Each
 * listener takes the calls it needs; the others do nothing.
 */
public interface PageListener {
    default void onScroll(float dx, float dy) {
    }

    default void onZoom(float viewScale, float screenScale, float focusX, float focusY) {
    }

    default void onPrevPage(PageCacheEntry cache) {
    }

    default void onNextPage(PageCacheEntry cache) {
    }

    default void onCurrentPage(PageCacheEntry cache) {
    }

    default void onBeforePrev() {
    }

    default void onAfterPrev() {
    }

    default void onBeforeNext() {
    }

    default void onAfterNext() {
    }

    default void onPagesReset() {
    }

    default void onPageAdded(PageCacheEntry pageCache) {
    }

    default void onPageRemoved(PageCacheEntry pageCache) {
    }

    /** The page was drawn again from scratch; whatever was kept for it is stale. */
    default void onPageReset(PageCacheEntry pageCache) {
    }

    default void onScrollChanged() {
    }

    default void onZoomChanged() {
    }

    default void onLayoutChanged() {
    }

    default void onViewChanged() {
    }

    default void onDestroy() {
    }
}
