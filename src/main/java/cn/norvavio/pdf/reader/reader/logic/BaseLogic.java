package cn.norvavio.pdf.reader.reader.logic;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.reader.logic.layout.HitTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the pages out one under another, each as wide as the view at zoom 1, with a gap between
 * them. Page rects are in content units at zoom 1; pages are 1-based.
 */
public class BaseLogic {

    private static final float PAGE_GAP = 16f;

    private PDFRenderView_Logic view;
    private final int mode;
    private final RectF renderRect = new RectF();
    private final List<RectF> pageRects = new ArrayList<>();
    private final List<RectF> pageSizes = new ArrayList<>();
    private int layoutWidth;

    public BaseLogic(PDFRenderView_Logic view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setRenderRect(RectF rect) {
        renderRect.set(rect);
    }

    public RectF getRenderRect() {
        return renderRect;
    }

    private void ensureLayout() {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        PDFDocument document = ReaderContext.getInstance().getDocument();
        int count = document == null ? 0 : document.getPageCount();
        if (width == layoutWidth && pageRects.size() == count) {
            return;
        }
        layoutWidth = width;
        pageRects.clear();
        if (pageSizes.size() != count) {
            pageSizes.clear();
            for (int i = 1; i <= count; i++) {
                RectF size = new RectF();
                PDFPage page = document.getPage(i);
                if (page != null) {
                    page.copyPageSize(size);
                }
                if (size.isEmpty()) {
                    // A4 in points when the size is unknown.
                    size.set(0, 0, 595, 842);
                }
                pageSizes.add(size);
            }
        }
        float top = PAGE_GAP;
        for (RectF size : pageSizes) {
            float height = width * size.height() / size.width();
            pageRects.add(new RectF(0, top, width, top + height));
            top += height + PAGE_GAP;
        }
    }

    public int getPageCount() {
        ensureLayout();
        return pageRects.size();
    }

    /**
     * The page's rect at zoom 1, or null for a page out of range.
     */
    public RectF getPageRect(int page) {
        ensureLayout();
        if (page < 1 || page > pageRects.size()) {
            return null;
        }
        return pageRects.get(page - 1);
    }

    public float getPageTop(int page) {
        RectF rect = getPageRect(page);
        return rect == null ? 0 : rect.top - PAGE_GAP;
    }

    public float getContentHeight() {
        ensureLayout();
        return pageRects.isEmpty() ? 0 : pageRects.get(pageRects.size() - 1).bottom + PAGE_GAP;
    }

    /**
     * The page at a content y (zoom 1); the nearest page when y falls in a gap.
     */
    public int getPageAt(float y) {
        ensureLayout();
        for (int i = 0; i < pageRects.size(); i++) {
            if (y < pageRects.get(i).bottom + PAGE_GAP) {
                return i + 1;
            }
        }
        return pageRects.size();
    }

    /**
     * Maps a view point to a page point, or null when no page lies under it.
     */
    public HitTarget hitTest(float x, float y) {
        ScrollMgr scrollMgr = view == null ? null : view.getScrollMgr();
        if (scrollMgr == null) {
            return null;
        }
        float zoom = scrollMgr.getZoom();
        float cx = (x + scrollMgr.getScrollX()) / zoom;
        float cy = (y + scrollMgr.getCurrentScroll()) / zoom;
        int page = getPageAt(cy);
        RectF rect = getPageRect(page);
        if (rect == null || !rect.contains(cx, cy)) {
            return null;
        }
        RectF size = pageSizes.get(page - 1);
        float ratio = size.width() / rect.width();
        return new HitTarget(page, (cx - rect.left) * ratio, (cy - rect.top) * ratio);
    }

    public void release() {
        pageRects.clear();
        pageSizes.clear();
        view = null;
    }
}
