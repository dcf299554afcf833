/*
 * Draws each visible page as a filled rect with a cached or freshly rendered bitmap on top, then
 * the page-layer and view-layer controls. Page rects come from BaseLogic at zoom 1 and are mapped
 * to view coordinates with the ScrollMgr zoom and scroll. Bitmaps go through ReaderCache, keyed by
 * the width at which they are drawn. refresh stores a quality flag and invalidates the view; draw
 * reads the flag and then resets it to true, so a low-quality request covers only the next pass.
 */
package cn.norvavio.pdf.reader.reader.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.ReadMgr;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.reader.decor.DecorLayer;
import cn.norvavio.pdf.reader.reader.decor.DecorRegistry;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;
import cn.norvavio.pdf.reader.reader.render.page.cache.ReaderCache;

/**
 * Draws the visible pages and the controls over them. Page bitmaps are rendered at the width they
 * are shown and kept in ReaderCache.
 */
public class Render {

    /**
     * Caps the page bitmap width in pixels; a wider page is drawn by scaling the capped bitmap up
     * to the page rect.
     */
    private static final int MAX_BITMAP_WIDTH = 2048;

    private PDFRenderView_Logic view;
    private ReadMgr readMgr;
    private int readBGMode;
    /**
     * True lets draw render missing bitmaps; false uses only what ReaderCache already holds.
     */
    private boolean highQuality = true;
    private final DecorLayer viewLayer = new DecorLayer();
    private final DecorLayer pageLayer = new DecorLayer();
    private final Paint pagePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Render(PDFRenderView_Logic view, int readBGMode) {
        this.view = view;
        this.readBGMode = readBGMode;
        pagePaint.setColor(Color.WHITE);
    }

    public void setReadMgr(ReadMgr readMgr) {
        this.readMgr = readMgr;
    }

    public void setReadBGMode(int readBGMode) {
        this.readBGMode = readBGMode;
        refresh(false);
    }

    /**
     * decor_page controls go to the page layer; every other layer type goes to the view layer.
     */
    private DecorLayer layer(DecorLayer.Type type) {
        return type == DecorLayer.Type.decor_page ? pageLayer : viewLayer;
    }

    public void addControl(RenderControlType type, DecorLayer.Type layerType) {
        DecorLayer.Control control = DecorRegistry.getInstance().create(type, view);
        // When the registry yields no control for the type, nothing is stored and no redraw is
        // asked for.
        if (control != null) {
            layer(layerType).put(type, control);
            refresh(false);
        }
    }

    public void removeControl(RenderControlType type, DecorLayer.Type layerType) {
        layer(layerType).remove(type);
        refresh(false);
    }

    /**
     * The control of the type from either layer, or null.
     */
    public DecorLayer.Control getControl(RenderControlType type) {
        // The view layer is checked first, so a type present in both layers returns the view-layer
        // control.
        DecorLayer.Control control = viewLayer.get(type);
        return control != null ? control : pageLayer.get(type);
    }

    /**
     * Redraws; with highQuality false, pages not yet rendered are shown blank until the next high
     * quality pass.
     */
    public void refresh(boolean highQuality) {
        this.highQuality = highQuality;
        if (view != null) {
            view.invalidate();
        }
    }

    public void draw(Canvas canvas, Rect dirty) {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        BaseLogic logic = view == null ? null : view.getBaseLogic();
        ScrollMgr scrollMgr = view == null ? null : view.getScrollMgr();
        if (document == null || logic == null || scrollMgr == null) {
            return;
        }
        float zoom = scrollMgr.getZoom();
        float sx = scrollMgr.getScrollX();
        float sy = scrollMgr.getCurrentScroll();
        int count = logic.getPageCount();
        // Starts from the page at the top edge of the viewport, found by turning the view scroll
        // into a zoom-1 content y.
        for (int i = logic.getPageAt(sy / zoom); i >= 1 && i <= count; i++) {
            // Copied because getPageRect hands back BaseLogic's own stored rect, which the next
            // line would otherwise overwrite.
            RectF rect = new RectF(logic.getPageRect(i));
            // Maps the zoom-1 rect to view coordinates: a top of 16 at zoom 2 with scroll 100
            // gives 32 - 100 = -68.
            rect.set(rect.left * zoom - sx, rect.top * zoom - sy, rect.right * zoom - sx, rect.bottom * zoom - sy);
            // Pages follow one another downward, so the first page that starts below the view ends
            // the loop.
            if (rect.top > view.getHeight()) {
                break;
            }
            if (readBGMode == 16) {
                pagePaint.setColor(0xFF8C8273);
            } else {
                pagePaint.setColor(Color.WHITE);
            }
            // The fill is drawn first, so a page still shows as a blank sheet when no bitmap is
            // available.
            canvas.drawRect(rect, pagePaint);
            // The width truncates to int, so a page narrower than one pixel asks for width 0 and
            // gets no bitmap.
            Bitmap bitmap = getPageBitmap(document, i, (int) Math.min(MAX_BITMAP_WIDTH, rect.width()));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
            }
        }
        // View-layer controls are drawn last and so appear above page-layer controls.
        pageLayer.draw(canvas, dirty);
        viewLayer.draw(canvas, dirty);
        // Restores the default, so the next draw renders missing pages unless refresh(false) is
        // called again.
        highQuality = true;
    }

    private Bitmap getPageBitmap(PDFDocument document, int pageNum, int width) {
        if (width <= 0) {
            return null;
        }
        // Width is part of the key, so each zoom that changes the drawn width renders and caches
        // its own bitmap.
        Bitmap bitmap = ReaderCache.get(document, pageNum, width);
        if (bitmap != null || !highQuality) {
            return bitmap;
        }
        PDFPage page = document.getPage(pageNum);
        if (page == null) {
            return null;
        }
        RectF size = new RectF();
        page.copyPageSize(size);
        if (size.isEmpty()) {
            return null;
        }
        // Keeps the page aspect: width 1000 on a 595 x 842 page gives 1000 * 842 / 595 = 1415 px,
        // and never less than 1.
        int height = Math.max(1, (int) (width * size.height() / size.width()));
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts transparent; this gives the page content an opaque white
        // base.
        bitmap.eraseColor(Color.WHITE);
        new CanvasPageRender(page, new Canvas(bitmap), new RectF(0, 0, width, height), true).run();
        ReaderCache.put(document, pageNum, width, bitmap);
        return bitmap;
    }

    public void release() {
        viewLayer.release();
        pageLayer.release();
        readMgr = null;
        view = null;
    }
}
