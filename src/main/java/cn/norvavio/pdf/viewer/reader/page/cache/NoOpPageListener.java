package cn.norvavio.pdf.viewer.reader.page.cache;

/**
 * Utility base class onto which no-op implementations for the {@link PageListener} callbacks can
 * be layered.
 */
public class NoOpPageListener implements PageListener {
    /**
     * Every callback is empty; subclasses override only the events they need, while the cache
     * still calls all of them on each notification.
     */
    @Override
    public void onScroll(float dx, float dy) {

    }

    @Override
    public void onZoom(float viewScale, float screenScale, float focusX, float focusY) {

    }

    @Override
    public void onPrevPage(PageCacheEntry cache) {

    }

    @Override
    public void onNextPage(PageCacheEntry cache) {

    }

    @Override
    public void onCurrentPage(PageCacheEntry cache) {

    }

    @Override
    public void onBeforePrev() {

    }

    @Override
    public void onBeforeNext() {

    }

    @Override
    public void onPagesReset() {

    }
}
