/*
 * Draws every visible page of the continuous layout from its small whole-page tile alone,
 * stretched to the page's bounds, with no sharp pass over it. Page changes go to TileManager, and
 * each finished or updated tile only repaints the view. Unlike PageRenderer it does not register
 * with the navigator, so scrolling and zooming repaint from the tiles it already has.
 */
package cn.norvavio.pdf.viewer.reader.renderer.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.ReaderColors;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;
import cn.norvavio.pdf.viewer.reader.tilerender.PageRenderer.RenderListener;
import cn.norvavio.pdf.viewer.reader.tilerender.PageTile;
import cn.norvavio.pdf.viewer.reader.tilerender.TileManager;

/**
 * Draws the continuous page layout from the small whole-page tiles only, scaled to each page's
 * place.
 */
public class TileRenderer extends ReaderRenderer implements RenderListener {
    private NavigatorBase navigator;
    private TileManager tileManager;
    private final Paint pagePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TileRenderer(PDFRenderView renderView, int bgMode) {
        super(renderView, bgMode);
        // The cast means the view's base logic has to be a NavigatorBase.
        navigator = (NavigatorBase) renderView.getBaseLogic();
        tileManager = new TileManager(renderView);
        tileManager.setColorMode(background);
        tileManager.addListener(this);
    }

    @Override
    public void drawContent(Canvas canvas, Rect rect) {
        if (navigator == null) {
            return;
        }
        pagePaint.setColor(ReaderColors.backgroundColor(bgMode));
        for (PageInfo page : navigator.getVisiblePages()) {
            // The background rect is drawn first, so a page whose tile is not yet ready still
            // shows as a blank page.
            canvas.drawRect(page.bounds, pagePaint);
            PageTile tile = tileManager.getTile(page.pageNumber);
            if (tile != null && tile.ready && tile.bitmap != null && !tile.bitmap.isRecycled() && tile.rect != null) {
                canvas.drawBitmap(tile.bitmap, tile.rect, page.bounds, bitmapPaint);
            }
        }
    }

    /**
     * Shows what the tiles hold so far.
     */
    public void flushPending() {
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    /**
     * Renders the page's tile again and tells the bitmap listeners.
     */
    @Override
    public void refreshPage(int pageIndex) {
        if (tileManager != null) {
            // Skipped after dispose, when tileManager is null; the base version is still called so
            // the bitmap listeners hear about the page.
            tileManager.onPageChanged(pageIndex);
        }
        super.refreshPage(pageIndex);
    }

    @Override
    public void onTileRendered(PageTile tile, boolean success, boolean watermark) {
        // Repaints whether or not the render succeeded; a failed tile just keeps its blank
        // background.
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    @Override
    public void onRegionUpdated(PageTile tile, RectF region) {
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    @Override
    public void dispose() {
        if (tileManager != null) {
            tileManager.destroy();
        }
        // Only the tile manager is torn down, since this renderer never added itself as a
        // navigator listener.
        tileManager = null;
        navigator = null;
        super.dispose();
    }
}
