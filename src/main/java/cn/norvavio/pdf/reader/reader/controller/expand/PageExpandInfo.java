package cn.norvavio.pdf.reader.reader.controller.expand;

import android.graphics.RectF;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;

/**
 * Where the laid-out content and its pages are on screen.
 */
public class PageExpandInfo {

    private final PDFRenderView_Logic view;

    public PageExpandInfo(PDFRenderView_Logic view) {
        this.view = view;
    }

    /**
     * The whole content in view coordinates; zoomed false gives it at zoom 1.
     */
    public RectF getContentBounds(boolean zoomed) {
        BaseLogic logic = view.getBaseLogic();
        ScrollMgr scrollMgr = view.getScrollMgr();
        if (logic == null || scrollMgr == null) {
            return new RectF();
        }
        float zoom = zoomed ? scrollMgr.getZoom() : 1.0f;
        return new RectF(-scrollMgr.getScrollX(), -scrollMgr.getCurrentScroll(),
                view.getWidth() * zoom - scrollMgr.getScrollX(),
                logic.getContentHeight() * zoom - scrollMgr.getCurrentScroll());
    }

    /**
     * The page's rect in view coordinates, or null for a page out of range.
     */
    public RectF getPageBounds(int page) {
        BaseLogic logic = view.getBaseLogic();
        ScrollMgr scrollMgr = view.getScrollMgr();
        if (logic == null || scrollMgr == null || logic.getPageRect(page) == null) {
            return null;
        }
        RectF rect = new RectF(logic.getPageRect(page));
        float zoom = scrollMgr.getZoom();
        rect.set(rect.left * zoom - scrollMgr.getScrollX(), rect.top * zoom - scrollMgr.getCurrentScroll(),
                rect.right * zoom - scrollMgr.getScrollX(), rect.bottom * zoom - scrollMgr.getCurrentScroll());
        return rect;
    }
}
