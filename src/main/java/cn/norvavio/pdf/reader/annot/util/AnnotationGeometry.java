/*
 * Static helpers that reach the current render view through the ReaderLayoutManager singleton,
 * cast its base logic to PageNavigator, and use it to move rectangles and points between page
 * space and view space. They also hit-test a view point down to a loaded PDFPage, keep annotation
 * and focus rectangles inside their page, trigger redraws and page jumps, and check edit
 * permission before an editor is shown. The only shared state is one static Matrix, which
 * mapPointsToView resets and refills for every point pair.
 */
package cn.norvavio.pdf.reader.annot.util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.HitResult;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.document.PermissionChecker;
import cn.norvavio.pdf.viewer.holder.ReaderViews;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageLayout;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;
import cn.norvavio.pdf.viewer.reader.renderer.page.PageRenderer;

/**
 * Maps between the various coordinate systems used throughout the annotation package
 */
public class AnnotationGeometry {
    /**
     * Scratch matrix for mapPointsToView; its contents between calls carry no meaning, because
     * every pair starts with reset().
     */
    private static final Matrix transformMatrix = new Matrix();

    /**
     * Hands the navigator a copy, so the caller's rect is never the object passed to
     * mapRectByIndex; returns null when there is no render view.
     */
    public static RectF annotRectToView(PageBounds pageBounds, RectF rectF) {

        PDFRenderView_Logic logic = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (logic == null) {
            return null;
        }

        PageNavigator pageLayout = (PageNavigator) logic.getBaseLogic();
        return pageLayout.mapRectByIndex(pageBounds.pageNumber, new RectF(rectF));
    }

    public static PageBounds getPageAt(PDFRenderView renderView, int pageIndex) {
        return ((PageNavigator) renderView.getBaseLogic()).getPageInfo(pageIndex);
    }

    /**
     * Finds the page under view point (x, y), converts it to that page's coordinates, then maps it
     * through the loaded PDFPage's own matrix; returns null when no page is at the point or the
     * page is absent from PageCache or not loaded.
     */
    public static HitResult hitTestPage(float x, float y) {

        PageNavigator pageLayout = (PageNavigator) ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic();

        PageInfo pageInfo = pageLayout.getPageAt(x, y);
        if (pageInfo == null) {
            return null;
        }

        float[] point = pageLayout.toPageCoords(pageInfo, x, y);

        PDFPage page = PageCache.getInstance().getPage(pageInfo.pageNumber);
        if (page != null && page.isLoaded()) {
            Matrix matrix = page.getMatrix();
            float[] points = new float[2];
            matrix.mapPoints(points, point);
            // HitResult keeps both the page-mapped point and the original view coordinates.
            return new HitResult(page, pageInfo, points[0], points[1], x, y);

        } else {

            return null;
        }
    }

    /**
     * Returns null while the annotation's page is not loaded, which clampAnnotationRect treats as
     * "leave the rect alone".
     */
    public static PageInfo findAnnotationTarget(PDFAnnotation annotation) {
        if (!annotation.getPage().isLoaded())
            return null;

        PageNavigator pageLayout = (PageNavigator) ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic();
        return pageLayout.getPageInfo(annotation.getPage().getPageNumber());
    }

    public static void refreshRender() {
        ReaderViews viewHolder = ReaderLayoutManager.getInstance().getLayout();
        if (viewHolder == null) return;
        PDFRenderView_Logic scrollView = viewHolder.getRenderView();
        if (scrollView != null) {
            PageRenderer render = (PageRenderer) scrollView.getRender();
            if (render != null) {
                render.refresh();
            }
        }
    }

    public static void setCurrentPage(int page) {
        PDFRenderView_Logic renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (renderView == null) {
            return;
        }
        ReaderRenderer render = renderView.getRender();
        if (render instanceof PageRenderer) {
            ((PageRenderer) render).gotoPage(page);
        }
    }

    public static void refreshPageRect(int pageIndex, RectF rectF) {
        PDFRenderView_Logic renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (renderView == null) {
            return;
        }
        ((PageRenderer) renderView.getRender()).invalidateRect(pageIndex, rectF);
    }

    /**
     * Slides rect back onto the page without changing its size, for example left -10, right 40
     * (width 50) becomes 0 to 50. The else-if chain corrects only the first edge found out of
     * range, checked in order top, left, right, bottom, so a rect past both top and left gets only
     * its top fixed. Whenever the page is found and rect is non-empty, the result goes to setRect,
     * even if nothing moved.
     */
    public static void clampAnnotationRect(PDFAnnotation annot, RectF rect) {

        PageInfo pageInfo = findAnnotationTarget(annot);
        if (pageInfo == null || rect.isEmpty())
            return;

        float width = rect.width();
        float height = rect.height();
        if (rect.top < 0.0f) {
            rect.top = 0.0f;
            rect.bottom = rect.top + height;
        } else if (rect.left < 0.0f) {
            rect.left = 0.0f;
            rect.right = rect.left + width;
        } else if (rect.right > pageInfo.width) {
            rect.right = pageInfo.width;
            rect.left = rect.right - width;
        } else if (rect.bottom > pageInfo.height) {
            rect.bottom = pageInfo.height;
            rect.top = rect.bottom - height;
        }
        annot.setRect(rect);
    }

    /**
     * Pulls the editor's focus rect back inside the page from the right and bottom only, keeping
     * its size. Both checks can apply. On a page 600 wide, a rect from 550 to 650 becomes 500 to
     * 600.
     */
    public static void adjustPageRect(final PageInfo pageInfo) {

        PDFPage page = PageCache.getInstance().getPage(pageInfo.pageNumber);
        final RectF rectF = new RectF();
        AnnotationEditManager.getInstance().getEditorController().getFocusRect(page, rectF);

        {
            // Set only when an edge moved, so setFocusWriterRect is skipped for a rect already
            // inside the page.
            boolean post = false;
            float w = rectF.width();
            float h = rectF.height();

            if (rectF.right > pageInfo.width) {
                rectF.right = pageInfo.width;
                rectF.left = rectF.right - w;
                post = true;
            }

            if (rectF.bottom > pageInfo.height) {
                rectF.bottom = pageInfo.height;
                rectF.top = rectF.bottom - h;
                post = true;
            }

            if (post) {
                AnnotationEditManager.getInstance().getEditorController().setFocusWriterRect(page, rectF);
            }
        }
    }

    /**
     * Returns false when there are no views or no render view. Returns true when either permission
     * check passes; otherwise it starts requireEdit with the callback and returns false at once,
     * so the outcome of that request never shows in this return value.
     */
    public static boolean canShowEditor(PermissionChecker.PasswordCallback passwordCallback) {

        final PermissionChecker checker = DocumentManager.getInstance().getPermissionChecker();

        ReaderViews viewHolder = ReaderLayoutManager.getInstance().getLayout();
        if (viewHolder == null) return false;
        View view = viewHolder.getRenderView();
        if (view == null) return false;
        // Code 8 (modify) is the right requireEdit asks for.
        if (checker.allowsPrintLow()) {
            return true;
        }
        if (checker.allowsAll()) {
            return true;
        }
        checker.requireEdit(view.getContext(), passwordCallback);
        return false;
    }

    /**
     * map points to view coordinate
     *
     * @param view   input argument
     * @param info   coordinate is based on pagerect, need its info to cal. the margin.
     * @param points coordinate is pdf coordinate
     * @return map to view coordinate
     */
    public static float[] mapPointsToView(PDFRenderView view, PageBounds info, float[] points) {

        // points holds x,y pairs, so its length must be even; the result has the same length.
        float[] result = new float[points.length];
        for (int i = 0; i < points.length; i += 2) {
            float[] trans = new float[2];
            // When info is not a PageInfo, trans stays at zero, so every output pair is (0, 0).
            if (info instanceof PageInfo) {
                transformMatrix.reset();
                PageNavigator pageNavigator = (PageNavigator) view.getBaseLogic();
                // Keeps the navigator's current scale and skew but swaps its translation for the
                // page's left and top; cloning leaves the navigator's own array untouched. With a
                // scale of 2 and a page at left 100, top 50, the point (10, 20) maps to (120, 90).
                float[] matrixValues = pageNavigator.getMatrixValues().clone();
                matrixValues[Matrix.MTRANS_X] = ((PageInfo) info).left;
                matrixValues[Matrix.MTRANS_Y] = ((PageInfo) info).top;
                transformMatrix.setValues(matrixValues);
                transformMatrix.mapPoints(trans, new float[]{points[i], points[i + 1]});
            }
            result[i] = trans[0];
            result[i + 1] = trans[1];
        }
        return result;
    }

    /**
     * Same as annotRectToView, but converts through pageToScreenRect.
     */
    public static RectF pageRectToView(PageBounds pageBounds, RectF rectF) {
        PDFRenderView_Logic logic = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (logic == null) {
            return null;
        }
        PageNavigator pageLayout = (PageNavigator) logic.getBaseLogic();
        return pageLayout.pageToScreenRect(pageBounds.pageNumber, new RectF(rectF));
    }


    /**
     * Redraws one page. Does nothing without views or render logic.
     */
    public static void refreshPage(int pageIndex) {
        ReaderViews viewHolder = ReaderLayoutManager.getInstance().getLayout();
        if (viewHolder == null || viewHolder.getRenderView() == null) {
            return;
        }
        viewHolder.getRenderView().getRender().refreshPage(pageIndex);
    }
}
