/*
 * Handles a touch-down that may start a text selection, in three steps. Outside mode two, a touch
 * on a strike-out, underline or highlight annotation selects the characters under its quad points
 * and passes the annotation to the menu. Otherwise, unless single mode is on, checkThreshold turns
 * the touch into SelectionParams for the current read mode and hands them to the menu. If neither
 * step consumes the event, the superclass handles it. Each hit helper fills a RectF that the
 * caller supplies, and returns null when the point misses.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.exception.PdfParseException;
import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.reflow.PageReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.render.cache.PageController;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;

import java.util.List;

public class HitSelectController extends SelectController {

    public HitSelectController(int pointerId, PDFRenderView_Logic logic) {
        super(pointerId, logic);
    }

    /**
     * Mode-one hit: finds the page under the point in the page layout. fillPageRectAt writes that
     * page's screen rectangle into hitRegion, and the point is then converted to page coordinates.
     * Returns null when no page lies at the point or fillPageRectAt reports a miss.
     */
    @Nullable
    private SelectionParams hitReadModeChar(float x, float y, RectF hitRegion) {
        final PageInfo page = logic.getReadMgrExpand().getPageLayout().getPageAt(x, y);

        if (page == null) {
            return null;
        }

        boolean isInHitRegion = logic.getReadMgrExpand().getPageLayout().fillPageRectAt(x, y, hitRegion);
        if (!isInHitRegion) {
            return null;
        }

        float[] pageCoords = logic.getReadMgrExpand().getPageLayout().toPageCoords(page, x, y);

        return new SelectionParams(page, pageCoords, hitRegion);
    }


    /**
     * Creates a fresh RectF on each call so that the chosen helper can fill it and pass it on
     * inside the result. Modes other than one, two and four return null, so case 2 of onTouchDown
     * is skipped.
     */
    private SelectionParams checkThreshold(float x, float y) {
        RectF hitRegion = new RectF();
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return hitReadModeChar(x, y, hitRegion);
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            return hitBasePage(x, y, hitRegion);
        } else if (ReadModeStateMgr.getInstance().isModeTwo()) {
            return hitReflowPage(x, y, hitRegion);
        }
        return null;
    }

    /**
     * Mode-two hit: tries each page from the cursor's start page to its end page and returns the
     * first page whose reflowed image contains the point. The result carries the raw screen x and
     * y, not page coordinates.
     */
    private SelectionParams hitReflowPage(float x, float y, RectF hitRegion) {
        final ReflowLayout layout = ((PageController) logic.getBaseLogic()).getRenderer().getPdfDocument().getReflow();
        final int order = layout.getDirection();
        final ReflowCursor cursor = layout.getCursor();
        final int startPageNumber = cursor.getStartPage();
        final int endPageNumber = cursor.getEndPage();
        // A cursor with zero pages has nothing laid out, so nothing can be hit.
        final boolean reflowEnabled = cursor.getPageCount() != 0;
        if (!reflowEnabled) {
            return null;
        }
        final PageReflowManager manager = layout.getReflowManager();
        // A negative direction counts as top-to-bottom. That flag decides which of the two offset
        // arguments gets the item offset: with offset 120 and direction -1 the call passes (0,
        // 120), and with direction 1 it passes (120, 0).
        final boolean topToBottom = order < 0;
        for (int pageNumber = startPageNumber; pageNumber <= endPageNumber; pageNumber++) {
            final int pageIndex = pageNumber - startPageNumber;
            try {

                float pageOffset = cursor.getPageItem(pageIndex).offset;
                PDFPageReflow pdfPageReflow = manager.getOrCreateReflow(pageNumber, topToBottom ? 0 : pageOffset, topToBottom ? pageOffset : 0,
                        topToBottom);
                // When a page is split into several sub-pages, only the first visible page starts
                // at the cursor's start sub-page. Every other page is tested from sub-page 0.
                int bitmapPageNumber = 0;
                final boolean isVirtual = pdfPageReflow.getSubPageCount() > 1;
                if (isVirtual) {
                    if (pageNumber == startPageNumber) {
                        bitmapPageNumber = cursor.getStartSubPage();
                    }
                }

                boolean set = pdfPageReflow.getImage(bitmapPageNumber,
                        x, y, hitRegion);
                if (!set) {
                    continue;
                }

                final float[] pageCoord = {
                        x, y
                };

                return new SelectionParams(pdfPageReflow, pageCoord, hitRegion);
            } catch (PdfParseException e) {
                AppLog.errorWithThrowable("InsertController", "error, getReflowModeParams ", e);
            }
        }
        return null;
    }

    /**
     * Mode-four hit: only the page currently held by the flip cache is tested. The base logic must
     * be a PageFlipCache for the casts to succeed.
     */
    @Nullable
    private SelectionParams hitBasePage(float x, float y, RectF hitRegion) {
        final PageCacheEntry entry = ((PageFlipCache) logic.getBaseLogic()).getCurrentPage();
        if (entry == null) {
            return null;
        }
        boolean hit = ((PageFlipCache) logic.getBaseLogic()).fillPageRectAt(x, y, hitRegion);
        if (!hit) {
            return null;
        }

        final float[] pageCoords = ((PageFlipCache) logic.getBaseLogic()).toPageCoords(entry, x, y);

        return new SelectionParams(entry, pageCoords, hitRegion);
    }

    /**
     * Also requires the annotation manager to be in mode 1, on top of the superclass's own checks.
     */
    @Override
    public boolean isEnabled() {
        return AnnotationManager.getInstance().getMode() == 1
                && super.isEnabled();
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // case 1: hit a text markup annotation to select its text
        if (!ReadModeStateMgr.getInstance().isModeTwo()) {
            final PDFPage.HitResult hitResult = logic.getReadMgr().hitTest(x, y);
            // The annotation path runs only when the hit test found a target, the reader is not in
            // its second state, and the data center is not ready.
            if (hitResult != null && (!ReadModeStateMgr.getInstance().isSecondState() && !DataStates.getInstance().isReady())) {
                final PDFAnnotation.AnnotationType type = hitResult.type;
                if (type == PDFAnnotation.AnnotationType.StrikeOut || type == PDFAnnotation.AnnotationType.Underline || type
                        == PDFAnnotation.AnnotationType.Highlight) {
                    final int pageNumber;
                    // The page number used for the range lookup depends on the mode: mode 1 takes
                    // it from the layout page under the touch, mode 4 takes the read manager's
                    // page count, and any other mode uses 0.
                    if (ReadModeStateMgr.getInstance().getCurrentMode() == 1) {
                        pageNumber = logic.getReadMgrExpand().getPageLayout().getPageAt(x, y).pageNumber;
                    } else if (ReadModeStateMgr.getInstance().getCurrentMode() == 4) {
                        pageNumber = logic.getReadMgr().getPageCount();
                    } else {
                        pageNumber = 0;
                    }
                    final TextMarkupAnnotation annotation = (TextMarkupAnnotation) hitResult.target;
                    final List<RectF> rectFList = annotation.getQuadPoints();
                    final PageCharPosition[] range = logic.getSelection()
                            .getPageSelector()
                            .getRangeInRects(pageNumber, rectFList);

                    // A null range means the quad points covered no characters, so control falls
                    // through to case 2.
                    if (range != null) {
                        startSelection(event, range, annotation);
                        logic.getMenuUtil().selectAnnotation(annotation);
                        return true;
                    }
                }
            }
        }

        // case 2: hit char to begin custom selection

        if (!DataStates.getInstance().isSingleMode()) {
            SelectionParams params = checkThreshold(event.getX(), event.getY());
            if (params != null) {
                // Any selection already on screen is closed before the new hit is passed to the
                // menu.
                logic.closeSelectionIfShowing();

                boolean hit = logic.getMenuUtil().handleSelection(params);
                if (hit) {
                    return true;
                }
            }
        }
        // Runs when no annotation was selected and the menu did not take the hit.
        return super.onTouchDown(event);
    }

    @Override
    protected boolean isAutoSelect() {
        return true;
    }

    @Override
    protected void logFinish() {
        super.logFinish();
        // The menu is reset only when it is hidden, so a menu that is still showing keeps its
        // state after the gesture ends.
        if (!logic.getMenuUtil().isVisible()) {
            logic.getMenuUtil().reset();
        }
    }
}
