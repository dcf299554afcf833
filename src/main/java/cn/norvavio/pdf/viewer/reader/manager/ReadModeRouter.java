/*
 * Routes coordinate conversions and page lookups to whatever serves the current read mode, which
 * is read from the ReadModeStateMgr singleton on every call. Mode one uses RenderViewAdapter and
 * the base logic as PageNavigator. Mode four uses ContinuousHandler and the base logic as
 * PageFlipCache. Other modes get null from most methods. Handlers are created lazily, can be
 * injected by setters, and are dropped by releaseHandlers. destroy also drops the logic.
 */
package cn.norvavio.pdf.viewer.reader.manager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.manager.continuous.ContinuousHandler;
import cn.norvavio.pdf.viewer.reader.readmode.RenderViewAdapter;
import cn.norvavio.pdf.viewer.reader.manager.zoom.ZoomHandler;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageLayout;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

public class ReadModeRouter {

    /**
     * Its getBaseLogic() result is cast to the mode's type, so the base logic must match the
     * active mode or the casts throw.
     */
    private PDFRenderView_Logic logic;

    /**
     * Used in mode one; created on demand by getScrollHandler.
     */
    private RenderViewAdapter scrollHandler;

    /**
     * Only assigned by setZoomHandler and cleared by releaseHandlers, so getZoomHandler may return
     * null.
     */
    private ZoomHandler zoomHandler;

    /**
     * Used in mode four; created on demand by getContinuousHandler.
     */
    private ContinuousHandler continuousHandler;

    public ReadModeRouter(PDFRenderView_Logic logic) {
        this.logic = logic;
    }

    /**
     * 视图坐标系转换为页面坐标系中的坐标
     *
     * @param pageIndex
     * @param point PointF 视图坐标系中的坐标
     * @return PointF 页面坐标系中的坐标
     */
    public PointF convertPoint(int pageIndex, PointF point) {
        // Any mode other than one or four yields null.
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return getScrollHandler().toPagePoint(pageIndex, point);
        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            return getContinuousHandler().toPagePoint(pageIndex, point);
        }
        return null;
    }

    public PointF convertPagePoint(PageBounds info, float pageX, float pageY) {
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            // info must be the PageInfo that mode one produces, normally from getPage or
            // findPageAt in the same mode. The returned array holds x at index 0 and y at index 1.
            float[] result = getScrollHandler().getPageOffset((PageInfo)info, pageX, pageY);
            return new PointF(result[0], result[1]);

        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            float[] result = getContinuousHandler().getPageOffset((PageCacheEntry)info, pageX, pageY);
            return new PointF(result[0], result[1]);
        }
        return null;
    }

    public RectF convertRect(int pageIndex, RectF rect) {
        // Works on a copy, so whatever the mapping does to its argument leaves the caller's rect
        // unchanged.
        RectF rectFixed = new RectF(rect);
        // The page is looked up first; an unknown index or an unsupported mode returns null before
        // any mapping.
        PageBounds info = getPage(pageIndex);
        if (info == null) {
            return null;
        }

        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return ((PageNavigator)logic.getBaseLogic()).mapRectToScreen((PageInfo)info, rectFixed);
        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            return ((PageFlipCache)logic.getBaseLogic()).mapRectToScreen((PageCacheEntry)info, rectFixed);
        }
        return null;
    }

    public PageBounds findPageAt(float x, float y) {
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return getScrollHandler().findItemAt(x, y);
        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            // In mode four x and y are ignored; the continuous handler's current item is returned
            // whatever the point.
            return getContinuousHandler().getCurrentItem();
        }
        return null;
    }

    public PageBounds getPage(int index) {
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return getScrollHandler().getItem(index);
        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            return getContinuousHandler().getItem(index);
        }

        return null;
    }

    public void releaseHandlers() {
        // Only the scroll and continuous handlers are released; the zoom handler is just dropped.
        // Getters recreate the first two on next use.
        if (scrollHandler != null) {
            scrollHandler.release();
        }
        if (continuousHandler != null) {
            continuousHandler.release();
        }

        scrollHandler = null;
        zoomHandler = null;
        continuousHandler = null;
    }

    public void setScrollHandler(RenderViewAdapter scrollHandler) {
        this.scrollHandler = scrollHandler;
    }

    public void setZoomHandler(ZoomHandler zoomHandler) {
        this.zoomHandler = zoomHandler;
    }

    public void setContinuousHandler(ContinuousHandler continuousHandler) {
        this.continuousHandler = continuousHandler;
    }

    public Matrix getMatrix(int pageNo) {
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return ((PageNavigator)logic.getBaseLogic()).getPageMatrix(pageNo);
        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            return ((PageFlipCache)logic.getBaseLogic()).getPageMatrix(pageNo);
        }

        return null;
    }

    /**
     * A point in the page's units mapped to the view, or null when the page is not shown.
     */
    public PointF pageToScreenPoint(int pageNo, PointF point) {
        // Example: with a matrix that scales by 2 and then translates by (10, 0), page point (5,
        // 5) maps to (20, 10).
        Matrix matrix = getMatrix(pageNo);
        if (matrix == null) {
            return null;
        }
        // Mapping a fresh array leaves the caller's PointF untouched.
        float[] xy = {point.x, point.y};
        matrix.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    public PointF getPageOriginalPoint(float x, float y) {
        // In mode four this is the current page regardless of x and y.
        PageBounds info = findPageAt(x, y);
        if (info == null) {
            AppLog.error("ReadMgrExpand", "getPageOriginalPoint BasePageCache is null ");
            return null;
        }
        return convertPagePoint(info, x, y);
    }

    public RectF getScreenRect(int pageNo, @NonNull RectF rect) {
        RectF rectScreen = null;
        RectF rectFixed = new RectF(rect);
        // Mode two returns the unmapped copy. Any other mode is logged and yields null.
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return ((PageNavigator)logic.getBaseLogic()).pageToScreenRect(pageNo, rectFixed);
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            return ((PageFlipCache)logic.getBaseLogic()).pageToScreenRect(pageNo, rectFixed);
        }else if(ReadModeStateMgr.getInstance().isModeTwo()){
            return rectFixed;
        }else {
            AppLog.error("ReadMgrExpand", "getScreenMappingRectF: error mode ");
        }
        return rectScreen;
    }

    public RectF getPageRect(int pageNo, RectF rect) {
        RectF rectFixed = new RectF(rect);
        RectF rectPage = null;
        // Only modes one and four map; any other mode gets null.
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return ((PageNavigator)logic.getBaseLogic()).mapRectByIndex(pageNo, rectFixed);
        } else if (ReadModeStateMgr.getInstance().isModeFour()){
            return ((PageFlipCache) logic.getBaseLogic()).mapRectByIndex(pageNo, rectFixed);
        }
        return rectPage;
    }

    /**
     * The page layout of the current read mode: the render view's base logic.
     */
    public PageLayout getPageLayout() {
        // Returns null rather than throwing when the logic is gone or its base logic is not a
        // PageLayout.
        if (logic == null || !(logic.getBaseLogic() instanceof PageLayout)) {
            return null;
        }
        return (PageLayout) logic.getBaseLogic();
    }

    public RenderViewAdapter getScrollHandler() {
        // After destroy the logic is null, so no adapter is created and null is returned.
        if (logic == null) {
            return null;
        }
        if (scrollHandler == null) {
            scrollHandler = new RenderViewAdapter(logic);
        }
        return scrollHandler;
    }

    public ZoomHandler getZoomHandler() {
        return zoomHandler;
    }

    public ContinuousHandler getContinuousHandler() {
        // Created once with the current logic and cached until releaseHandlers.
        if (continuousHandler == null) {
            continuousHandler = new ContinuousHandler(logic);
        }

        return continuousHandler;
    }


    public void destroy() {
        // Handlers are released before the logic is dropped, which also makes getScrollHandler
        // return null afterwards.
        releaseHandlers();
        logic = null;
    }
}
