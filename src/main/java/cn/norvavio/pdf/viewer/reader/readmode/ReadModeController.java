/*
 * Keeps the read-mode position in step with a PageNavigator. It restores a ViewState in one of
 * three ways: jumping to a PDF destination, bringing a page rectangle into view, or scrolling to a
 * page. It also captures the current position as ScrollData. Each navigation first marks the
 * target with setState and sends "false" notifications. The "true" notifications and setState(0,
 * false) follow at once in moveToRect, or later in gotoPage once isCurrent confirms the page. The
 * constructor registers a callback under key 1 and dispose removes it, so every instance must be
 * disposed.
 */
package cn.norvavio.pdf.viewer.reader.readmode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.link.ModeStateListener;
import cn.norvavio.pdf.viewer.reader.ReaderEnv;
import cn.norvavio.pdf.viewer.reader.manager.BasePageContainer;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollPosition;

import java.util.LinkedList;

/**
 * 阅读模式下的页面控制器，主要是维护与阅读模式相关的页面上下文信息，对外暴露可用接口.
 */

public class ReadModeController extends BasePageContainer {

    private static final String TAG = null;
    /**
     * One-shot flag for cacheThumbnail: once set, later calls do nothing.
     */
    private boolean bitmapCreated;
    /**
     * readMode logic
     */
    private PageNavigator logic;

    /**
     * Empty listener registered with ReadModeStateMgr; its body overrides nothing.
     */
    private ModeStateListener modeListener = new ModeStateListener() {
    };

    /**
     * The observer must also implement PageNavigator, or this cast throws ClassCastException.
     */
    public ReadModeController(DrawWindowObserver renderLogic) {
        this.logic = (PageNavigator) renderLogic;
        ReadModeStateMgr.getInstance().putCallback(1, modeListener);
    }

    /**
     * A null or empty viewRect means the current viewport. If the page is laid out, the page is
     * scrolled so pageRect comes into view and the notifications finish here. If the page has no
     * PageInfo yet, moveToPage takes over and gotoPage finishes the notifications later.
     */
    private void moveToRect(int index, RectF pageRect, RectF viewRect, PageContainer.PageListener listener) {
        notifyListeners(index, false);
        notifyItem(index, false);
        setState(index, true);
        if (viewRect == null || viewRect.isEmpty()) {
            viewRect = logic.getViewport();
        }
        PageInfo item = logic.getPageInfo(index);
        if (null != item) {
            // Scrolls only when the page bounds do not already fit inside the view.
            if (!viewRect.contains(item.bounds)) {
                float[] offsets = computeOffset(item, pageRect, viewRect);
                logic.scrollBy(offsets[0], offsets[1]);
            }
            notifyItem(index, true);
            notifyListeners(index, true);
            setState(0, false);
        } else {
            // Scales pageRect by the current x and y scale (matrix entries 0 and 4) and asks
            // moveToPage to put its center on the view center. mapRect writes into pageRect, so
            // the caller's rect is changed.
            Matrix matrix = new Matrix();
            matrix.postScale(logic.getMatrixValues()[0], logic.getMatrixValues()[4]);
            matrix.mapRect(pageRect);
            float deltaX = viewRect.centerX() - pageRect.centerX();
            float deltaY = viewRect.centerY() - pageRect.centerY();
            logic.moveToPage(index, deltaX, deltaY, 1);
        }
    }

    /**
     * Maps pageRect into view coordinates using the current scale, with the translation (entries 2
     * and 5) replaced by the page's top-left. It returns zero if the mapped rect fits, otherwise
     * the delta that centers it. If centering would leave the left or top edge less than 200 px
     * inside the view, that edge is pinned to exactly 200 px inside. Example: view left 0 and
     * right 1000, rect left 100 and right 1900. Centering gives -500, which would put left at
     * -400, so dx becomes 200 - 100 = 100.
     */
    private float[] computeOffset(PageInfo target, RectF pageRect, RectF viewRect) {
        float[] offsets = new float[2];
        Matrix matrix = new Matrix();
        float[] values = logic.getMatrixValues();
        values[2] = target.left;
        values[5] = target.top;
        matrix.setValues(values);
        RectF rect = new RectF();
        matrix.mapRect(rect, pageRect);
        if (viewRect.contains(rect)) {
            return offsets;
        }

        offsets[0] = viewRect.centerX() - rect.centerX();
        offsets[1] = viewRect.centerY() - rect.centerY();

        RectF dest = new RectF();
        matrix.reset();
        matrix.postTranslate(offsets[0], offsets[1]);
        matrix.mapRect(dest, rect);
        if (dest.left < viewRect.left + 200) {
            offsets[0] = viewRect.left + 200 - rect.left;
        }
        if (dest.top < viewRect.top + 200) {
            offsets[1] = viewRect.top + 200 - rect.top;
        }
        return offsets;
    }

    /**
     * Returns a page number, not a count. This is the first page in list order that lies wholly
     * inside the display rect or covers it top to bottom. Failing that, it is the partly visible
     * page showing the most height, or 0 if no page overlaps. Example: with a display of 0..1000,
     * page 1 at -300..500 shows 500 and page 2 at 520..1320 shows 480, so page 1 is returned.
     */
    @Override
    public int getPageCount() {
        int retPage = 0;
        float value = 0.0f;
        RectF vRect = ReaderEnv.getInstance().getDisplayRect();       //get view rect

        LinkedList<PageInfo> slices = logic.getPageList();
        for (int i = 0; i < slices.size(); i++) {
            PageInfo slice = slices.get(i);
            boolean a = false;

            //找出完全在可见区域内的page index
            float bottom = slice.bounds.bottom;
            if (bottom < vRect.top)
                continue;
            float top = slice.bounds.top;
            if (top > vRect.bottom)
                continue;
            if (top >= vRect.top && bottom <= vRect.bottom) {
                a = true;
            } else {
                if (slice.bounds.top <= vRect.top && slice.bounds.bottom >= vRect.bottom) {
                    a = true;
                }
            }

            if (a)
                return slice.pageNumber;

            //找出显示面积最大的page
            if (top < vRect.top) {
                // A page cut at the top is measured from the display top to its bottom; one cut at
                // the bottom is measured from its top to the display bottom. Ties keep the earlier
                // page because the compare is strict.
                float ts = bottom - vRect.top;
                if (ts > value) {
                    value = ts;
                    retPage = slice.pageNumber;
                }
            } else if (bottom > vRect.bottom) {
                float ts = vRect.bottom - top;
                if (ts > value) {
                    value = ts;
                    retPage = slice.pageNumber;
                }
            }
        }
        return retPage;
    }

    /**
     * 记录第一个可见页的滚动位置
     * <p>
     * 传入两个标志位的意义：
     * 1)第一个标志位为true时，指明ScrollPosition.offsetX和ScrollPosition.offsetY要取“viewport.left和viewport.top”;
     * 1)第一个标志位为false时，指明ScrollPosition.offsetX和ScrollPosition.offsetY要取“0和0”;
     * 2)第二个标志位为true时，指明ScrollPosition.offsetX和ScrollPosition.offsetY要取“相对快照.屏幕偏移位置”;
     * 2)第二个标志位为false时，指明ScrollPosition.offsetX和ScrollPosition.offsetY要取“相对快照.屏幕偏移百分比”;
     */
    public ScrollData saveInstanceState(boolean saveCenter, boolean isAbsoluteOffset) {
        // Uses the first page in list order that isVisible accepts and returns null when none is.
        // Scale is the current x scale. Relative offsets are fractions of the page size: viewport
        // top 300, page top 100 and height 800 give (300 - 100) / 800 = 0.25.
        LinkedList<PageInfo> slices = logic.getPageList();
        for (int i = 0; i < slices.size(); i++) {
            PageInfo slice = slices.get(i);
            if (logic.isVisible(slice.bounds)) {
                RectF pageRect = slice.bounds;                    //page bounds
                float scale = logic.getMatrixValues()[0];
                float pageW = pageRect.width();
                float pageH = pageRect.height();
                float offy = 0, offx = 0;
                if (saveCenter) {
                    offy = logic.getViewport().top;
                    offx = logic.getViewport().left;
                }

                float realOffx = 0, realOffy = 0;
                if (isAbsoluteOffset) {
                    float[] roff = logic.toPageCoords(slice, offx, offy);
                    realOffx = roff[0];
                    realOffy = roff[1];
                } else {
                    realOffx = (offx - pageRect.left) / pageW;
                    realOffy = (offy - pageRect.top) / pageH;
                }

                ScrollPosition position = new ScrollPosition(slice.pageNumber, scale, realOffx,
                        realOffy);
                ScrollData ss = new ScrollData(position);
                AppLog.debug(TAG, "getSaveInstanceState ss:" + ss.toString());
                return ss;
            }
        }
        return null;
    }

    /**
     * Finishes a pending navigation only when isCurrent(index) holds; otherwise nothing happens.
     */
    @Override
    public void gotoPage(int index) {
        if (isCurrent(index)) {
            notifyItem(index, true);
            notifyListeners(index, true);
            setState(0, false);
        }
    }

    /**
     * Ignored while isActive(). The page is clamped to 1..page count before the start
     * notifications. cropOffset 2 with scalePages 0 scrolls to the page top. Otherwise cropOffset
     * 1 gives rl 0, cropOffset 0 gives rl 1 with negative true, and 2 with a nonzero scalePages
     * gives rl 1 without negative.
     */
    public void scrollTo(int page, float scalePages, float scaleY, int cropOffset, PageContainer.PageListener pageListener) {
        if (isActive())
            return;

        if (page < 1)
            page = 1;
        else if (page > logic.getPageCount())
            page = logic.getPageCount();

        setState(page, true);
        notifyListeners(page, false);
        notifyItem(page, false);

        if (cropOffset == 2 && scalePages == 0) { // 默认跳转到指定页的顶部
            logic.scrollToPageTop(page, scaleY);
        } else {
            int rl = (cropOffset == 1) ? 0 : 1;
            boolean negative = (cropOffset == 0);
            logic.scrollToPage(page, scalePages, scaleY, rl, negative);
        }
    }

    /**
     * Crops only the first bitmap passed in. The flag is set before the attempt, so a first call
     * that throws (for example, a rect outside the bitmap) still blocks every later call.
     */
    @Override
    public void cacheThumbnail(int index, Bitmap bitmap, Rect rect) {
        // The cropped bitmap is not kept.
        if (!bitmapCreated) {
            bitmapCreated = true;

            try {
                Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Jumps only when not active, the fit type is not -1 and the page lies within 1..page count;
     * otherwise it returns with no state change.
     */
    public void gotoDestination(PDFDestination destination, PageContainer.PageListener pageListener) {
        if (isActive())
            return;
        int pageIndex = destination.getPageNum();
        if (destination.getFitType() == -1 || pageIndex < 1 || pageIndex > logic.getPageCount()) {
            return;
        }
        setState(pageIndex, true);
        logic.jumpTo(destination);
    }

    /**
     * Does nothing if normalData is null. Scale is applied first; the built ReadState carries
     * scale 0, so attachItem keeps it. Mode 1 makes scrollTo call scrollToPage with rl 0.
     */
    @Override
    public void attachPage(ScrollData ss, PageContainer.PageListener pageListener) {
        ScrollPosition sp = ss.normalData;
        if (sp == null)
            return;
        // 先恢复缩放比例
        logic.setScale(sp.scale);

        ReadState.ReadStateBuilder builder = ReadState.newBuilder();
        builder.withScrollX(sp.offsetX);
        builder.withScrollY(sp.offsetY);
        // withPage returns the ReadState itself, so setMode acts on the same object that build()
        // returns.
        builder.withPage(sp.pageNum).setMode(1);

        attachItem(builder.build(), pageListener);
    }

    /**
     * Non-ReadState input is ignored. After the base class records the state, exactly one route
     * runs, in priority order: a destination, then a non-empty pageRect, then a plain scroll. A
     * scale near 0 keeps the current scale.
     */
    @Override
    public void attachItem(ViewState state, PageContainer.PageListener pageListener) {
        if (!(state instanceof ReadState))
            return;
        super.attachItem(state, pageListener);
        ReadState params = (ReadState) state;
        if (params.getDestination() != null) {
            gotoDestination(params.getDestination(), pageListener);
        } else if (params.getPageRect() != null && !params.getPageRect().isEmpty()) {
            moveToRect(params.getPage(), params.getPageRect(), params.getVisibleRect(), pageListener);
        } else {
            if (!GeometryUtils.nearlyEqual(params.getScale(), 0.0f)) {
                logic.setScale(params.getScale());
            }
            scrollTo(params.getPage(), params.getScrollX(), params.getScrollY(), params.getMode(), pageListener);
        }
    }

    @Override
    public PDFPage.HitResult hitTest(float x, float y) {
        return logic.hitTest(x, y);
    }

    /**
     * Measures from the view origin (0, 0) as fractions of the first visible page's size; returns
     * null if no page is visible.
     */
    @Override
    public ScrollData getPage() {
        return saveInstanceState(false, false);
    }

    /**
     * getLast throws NoSuchElementException when the page list is empty.
     */
    public int getLastPage() {
        PageInfo lastPage = logic.getPageList().getLast();
        return lastPage.pageNumber;
    }

    @Override
    public void dispose() {
        super.dispose();
        ReadModeStateMgr.getInstance().removeCallback(1);
    }
}
