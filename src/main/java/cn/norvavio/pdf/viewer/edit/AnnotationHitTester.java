package cn.norvavio.pdf.viewer.edit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;
import cn.norvavio.pdf.viewer.reader.renderer.page.PageRenderer;

/**
 * Converts between the view and the pages for annotation editing, in whichever read mode the render
 * view is.
 */
public final class AnnotationHitTester {
    private AnnotationHitTester() {
    }

    public static HitTestResult hitTest(PDFRenderView renderView, float x, float y) {
        HitTestResult result = new HitTestResult();
        PageBounds page = renderView.getReadMgrExpand().findPageAt(x, y);
        if (page == null) {
            return result;
        }
        PointF point = renderView.getReadMgrExpand().convertPagePoint(page, x, y);
        if (point == null) {
            return result;
        }
        result.pageBounds = page;
        result.pageX = point.x;
        result.pageY = point.y;
        return result;
    }

    /**
     * The laid out page, or null when it is not shown.
     */
    public static PageBounds getPageBounds(PDFRenderView renderView, int pageIndex) {
        return renderView.getReadMgrExpand().getPage(pageIndex);
    }

    /**
     * A view rect in the page's units.
     */
    public static RectF toPageRect(PDFRenderView renderView, int pageIndex, RectF viewRect) {
        RectF rect = renderView.getReadMgrExpand().getPageRect(pageIndex, viewRect);
        return rect != null ? rect : new RectF(viewRect);
    }

    /**
     * The corners (A, B, C, D) in the view of a rect in the page's units.
     */
    public static float[] toViewRect(PDFRenderView renderView, PageBounds page, RectF pageRect) {
        float[] points = {pageRect.left, pageRect.top, pageRect.right, pageRect.top,
                pageRect.right, pageRect.bottom, pageRect.left, pageRect.bottom};
        Matrix matrix = renderView.getReadMgrExpand().getMatrix(page.pageNumber);
        if (matrix != null) {
            matrix.mapPoints(points);
        }
        return points;
    }

    /**
     * Redraws the part of the page under the view rect; redraw also renders the page again.
     */
    public static void invalidatePageRect(PDFRenderView renderView, int pageIndex, RectF viewRect, boolean redraw) {
        ReaderRenderer render = renderView.getRender();
        if (redraw && render instanceof PageRenderer) {
            ((PageRenderer) render).invalidatePage(pageIndex);
        }
        Rect dirty = new Rect();
        viewRect.roundOut(dirty);
        renderView.invalidate(dirty);
    }
}
