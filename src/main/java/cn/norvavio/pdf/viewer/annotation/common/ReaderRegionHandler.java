/*
 * Links page-cache events to a DirtyRegionView. onEnter registers this handler as a listener on
 * the render view's page cache, onExit unregisters it, and in between a page reset clears the
 * view's region. Drawing code calls the expandRegion overloads, which pass coordinates straight to
 * the view. Every other page event is ignored.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.page.cache.PageListener;

/**
 * handle the reader or page changed event;
 *
 */
public class ReaderRegionHandler implements PageListener, DirtyRegionView.Listener {

    private DirtyRegionView view = null;

    public ReaderRegionHandler(DirtyRegionView view) {
        this.view = view;
    }

    @Override
    public void onEnter() {
        // Throws ClassCastException if the render view's base logic is not a PageFlipCache.
        PageFlipCache pageFlipUtil = (PageFlipCache) AnnotationManager.getInstance().getRenderView().getBaseLogic();
        pageFlipUtil.addListener(this);
    }

    public void expandRegion(float x, float y) {
        view.expandRegion(x, y);
    }

    public void expandRegion(float left, float top, float right, float bottom) {
        view.expandRegion(left, top, right, bottom);
    }

    @Override
    public void onPageAdded(PageCacheEntry pageCache) {

    }

    @Override
    public void onExit() {
        // The cache is looked up again rather than kept, so removal reaches the same object only
        // if the base logic has not been replaced since onEnter.
        PageFlipCache pageFlipUtil = (PageFlipCache) AnnotationManager.getInstance().getRenderView().getBaseLogic();
        pageFlipUtil.removeListener(this);
    }

    @Override
    public void onPageRemoved(PageCacheEntry pageCache) {

    }

    @Override
    public void onPageReset(PageCacheEntry pageCache) {
        // A reset page discards the whole region gathered so far; no other page event touches it.
        view.clearRegion();
    }

    @Override
    public void onScrollChanged() {

    }

    @Override
    public void onZoomChanged() {

    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onViewChanged() {

    }

    @Override
    public void onDestroy() {

    }
}
