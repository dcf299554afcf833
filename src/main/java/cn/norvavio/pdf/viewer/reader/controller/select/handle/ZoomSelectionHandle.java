package cn.norvavio.pdf.viewer.reader.controller.select.handle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;

/**
 * Maps the selection from page space into the view using the cached entry's scale and bitmap
 * position. Only the current entry is considered.
 */
public class ZoomSelectionHandle extends SelectionHandle {

    private Matrix matrix = new Matrix();

    public ZoomSelectionHandle(PDFRenderView_Logic renderLogic, HandleCallback callback) {
        super(renderLogic, callback);
    }

    @Override
    public void draw(Canvas canvas, Rect clipRegion) {
        if (renderLogic == null) return;

        SelectionController sel = renderLogic.getSelection();
        if (sel == null) return;

        if (!sel.hasSelection()) return;

        // update current page
        PageFlipCache viewer = (PageFlipCache) renderLogic.getBaseLogic();
        // This assumes the base logic is a PageFlipCache. If the selection is on a different page,
        // nothing is drawn and the callback is not fired.
        PageCacheEntry page = viewer.getCurrentPage();

        // when current page match selection page
        if (page.pageNumber == sel.getPageNum()) {
            // reset matrix
            matrix.reset();

            // adjust translate and scale
            matrix.postScale(page.scale, page.scale);
            // Scaling comes before translating, so the bitmap offset is not scaled. For example,
            // scale 1.5, left 40 and x 100 give 190.
            matrix.postTranslate(page.bitmapRect.left, page.bitmapRect.top);

            // update start and end handle rect for current page
            matrix.mapRect(startRect, sel.getStartRect());
            matrix.mapRect(endRect, sel.getEndRect());

            // draw start and end handle
            drawHandles(canvas, startRect, endRect);

            // update selection rect in the view coordinate
            notifyCallback();
        }
    }
}
