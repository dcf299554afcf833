/*
 * Links tile-listener events to a DirtyRegionView through a PageNavigator. onEnter adds this
 * handler as a listener on the render view's base logic, onExit removes it, and onPageReset clears
 * the view's region, while page layout events are ignored.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.listener.page.ReaderTileListener;

/**
 * handle the reader or page changed event;
 *
 */
public class RegionEventHandler implements ReaderTileListener, DirtyRegionView.Listener {

    private DirtyRegionView view = null;

    public RegionEventHandler(DirtyRegionView view) {
        this.view = view;
    }

    @Override
    public void onEnter() {
        // Fails with ClassCastException when the base logic is not a PageNavigator.
        PageNavigator pageFlipUtil = (PageNavigator) AnnotationManager.getInstance().getRenderView().getBaseLogic();
        pageFlipUtil.addListener(this);
    }

    public void expandRegion(float x, float y) {
        view.expandRegion(x, y);
    }

    public void expandRegion(float left, float top, float right, float bottom) {
        view.expandRegion(left, top, right, bottom);
    }

    @Override
    public void onPageLayout(PageInfo pageInfo) {

    }

    @Override
    public void onExit() {
        PageNavigator pageFlipUtil = (PageNavigator) AnnotationManager.getInstance().getRenderView().getBaseLogic();
        pageFlipUtil.removeListener(this);
    }

    @Override
    public void onPageReset(PageInfo pageInfo) {
        // Only page resets clear the region; the expandRegion calls forward to the view unchanged.
        view.clearRegion();
    }

}
