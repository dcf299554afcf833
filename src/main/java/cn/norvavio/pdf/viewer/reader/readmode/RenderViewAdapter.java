/*
 * Forwards page-geometry queries to the PageNavigator taken from the render logic's base logic.
 * These cover screen-to-page points, page bounds, lookup by position, scale and viewport. After
 * release() clears that reference, only getPageRect checks for it; the other methods would throw
 * NullPointerException.
 */
package cn.norvavio.pdf.viewer.reader.readmode;

import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

/**
 * 与RenderView沟通的桥梁
 */

public class RenderViewAdapter {

    private PageNavigator logic;

    /**
     * getBaseLogic() must return a PageNavigator or the cast fails.
     */
    public RenderViewAdapter(PDFRenderView_Logic renderLogic) {
        this.logic = (PageNavigator) renderLogic.getBaseLogic();
    }

    public PointF toPagePoint(int pdfIndex, PointF screenPnt) {
        return logic.toPagePoint(pdfIndex, screenPnt);
    }

    public RectF getPageBounds(boolean absoluteOrRelative) {
        return logic.getPageBounds(absoluteOrRelative);
    }

    public PageInfo findItemAt(float wx, float wy) {
        return logic.getPageAt(wx, wy);
    }

    public PageInfo getItem(int pageIdx) {
        return logic.getPageInfo(pageIdx);
    }

    public void release() {
        logic = null;
    }

    public boolean intersects(float wx, float wy, RectF viewRect) {
        return logic.intersects(wx, wy, viewRect);
    }

    public float[] getPageOffset(PageInfo target, float x1, float y1) {
        return logic.toPageCoords(target, x1, y1);
    }

    public float getScale() {
        return logic.getScale();
    }

    /**
     * Returns the PageInfo's own bounds object, not a copy. Returns null when released, when there
     * is no page list, or when the page is unknown.
     */
    public RectF getPageRect(int pages) {
        if (logic != null && logic.getPageList() != null) {
            PageInfo pageInfo = logic.getPageInfo(pages);
            if (pageInfo != null) {
                return pageInfo.bounds;
            }
        }
        return null;
    }

    public RectF getViewRect() {
        return logic.getViewport();
    }
}
