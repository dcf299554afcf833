/*
 * Helpers for selecting the text of markup annotations, working through the render view that the
 * annotation manager holds. The helpers turn screen points into character positions per read mode:
 * mode one uses the page layout, mode two uses the rendered selector on screen coordinates, and
 * mode four uses the current flip-cache page. startInsert selects a position pair,
 * getAnnotationPositions maps an annotation's quad points to characters, and extendSelection grows
 * the selection from a stored anchor point. A magnifier is created on first use and shared by
 * these helpers.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.Point;
import android.graphics.RectF;

import app.debug.DebugChecks;
import app.io.AppLog;

import base.lib.core.DebugConfig;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.moffice.pdf.core.select.PdfTextSelector;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.page.cache.BasePageCache;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.text.selection.RenderedPageSelection;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;

import java.util.List;

/**
 * 标注选择
 */

public class TextMarkupSelectionController {

    private InsertionMagnifier magnifier = null;

    /**
     * getMagnifier creates the magnifier when it is missing, so it is shown here on the first call
     * too, always with the start flag set.
     */
    private void updateMagnifier(int x, int y) {
        if (getMagnifier() != null) {
            magnifier.show(x, y, true);
        }
    }

    static {
        boolean debug = DebugConfig.DEBUG;
    }

    /**
     * 扩展选区时的锚点
     */
    private Point anchorPoint = new Point(0, 0);

    private PDFRenderView getRenderView() {
        return AnnotationManager.getInstance().getRenderView();
    }

    private InsertionHandleController getInsertionHandle() {
        // Asks the render view's controllers for handler type 4 in text mode and type 2 otherwise,
        // and casts the result to the insertion-handle controller.
        int t = AnnotationManager.getInstance().isTextMode() ? 4 : 2;
        return (InsertionHandleController) getRenderView().getControllerViews().getOrCreateHandler(t);
    }

    public void setAnchor(Point anchor) {
        this.anchorPoint = anchor;
    }

    /**
     * 插入标注
     *
     * @param positions 定位标注
     */
    public void startInsert(PageCharPosition[] positions, boolean active) {
        // Only entries 0 and 1 are read, so the array needs at least two entries that pass
        // isValid.
        if (!isValid(positions)) {
            AppLog.error("TextMarkupSelectionController", "startInsert: failed , because of invalid CharPosition");
            return;
        }

        PageCharPosition start = positions[0];
        PageCharPosition end = positions[1];

        getRenderView().getSelection().select(start, end);
        // When active is false the handles are not drawn, even though the selection is set.
        getInsertionHandle().setDrawEnabled(active);
    }

    /**
     * Hides the magnifier and clears the selection if there is one.
     */
    public boolean dismissSelection() {
        SelectionController selection = getRenderView().getSelection();
        // The magnifier is hidden even when there is no selection. The method returns true only
        // when a selection was actually cleared.
        hideMagnifier();
        if (selection.hasSelection()) {
            selection.clearSelection();
            return true;
        }
        return false;
    }

    /**
     * 判断标注是否合理
     */
    public boolean isValid(PageCharPosition[] positions) {
        // An array is rejected when it is null or any entry is null or has index -1. An empty
        // array passes.
        if (positions == null) {
            return false;
        }
        for (PageCharPosition position : positions) {
            if (position == null) {
                return false;
            }
            if (position.getIndex() == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断点击位置的文本标注
     */
    public PageCharPosition[] getCharPositionsAt(float x,
                                                 float y,
                                                 boolean checkThreshold) {
        final PDFRenderView_Logic logic = getRenderView();

        final int pageNumber;
        // Mode one and mode four convert the point to page coordinates before the selector hit
        // test. Mode two passes the screen point directly to the rendered selector. Any other mode
        // returns null.
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            PageInfo page = logic.getReadMgrExpand().getPageLayout().getPageAt(x, y);
            if (page == null) {
                return null;
            }
            final float[] pageCoords = logic.getReadMgrExpand().getPageLayout().toPageCoords(page, x, y);
            pageNumber = page.pageNumber;
            return logic.getSelection().getPageSelector().hitTest(pageNumber, pageCoords[0], pageCoords[1], checkThreshold, true);
        } else if (ReadModeStateMgr.getInstance().isModeTwo()) {
            return ((RenderedPageSelection) logic.getSelection()).getRenderSelector().hitTestPoints(x, y, checkThreshold, true);
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            PageCacheEntry entry = ((PageFlipCache) logic.getBaseLogic()).getCurrentPage();
            if (entry == null) {
                return null;
            }
            final float[] pageCoords = ((PageFlipCache) logic.getBaseLogic()).toPageCoords(entry, x, y);
            pageNumber = entry.pageNumber;
            return logic.getSelection().getPageSelector().hitTest(pageNumber, pageCoords[0], pageCoords[1], checkThreshold, true);
        }
        return null;
    }

    /**
     * 获取批注在页面的精确位置和范围
     *
     * @param annot      标注
     * @param pageNumber 页码
     */
    public PageCharPosition[] getAnnotationPositions(PDFAnnotation annot,
                                                     int pageNumber) {
        DebugChecks.setVerbose(annot instanceof TextMarkupAnnotation);
        DebugChecks.setVerbose(annot.isValid());
        // The cast needs a TextMarkupAnnotation. Any other annotation type throws
        // ClassCastException here.
        List<RectF> rectFList = ((TextMarkupAnnotation) annot).getQuadPoints();

        PdfTextSelector selector = getRenderView().getSelection().getPageSelector();
        // A missing page selector is logged and null is returned.
        if (selector == null) {
            AppLog.error("TextMarkupSelectionController", "hit: error , pageSelector is null");
            return null;
        }
        return selector.getRangeInRects(pageNumber, rectFList);
    }

    public InsertionMagnifier getMagnifier() {
        if (magnifier == null) {
            magnifier = new InsertionMagnifier(getRenderView());
        }

        return magnifier;
    }


    /**
     * Uses the same per-mode dispatch as getCharPositionsAt, but returns only the first position
     * of the hit and passes false where that method passes true.
     */
    private PageCharPosition hitCharPosition(float x,
                                             float y,
                                             boolean checkLevel) {
        final PDFRenderView_Logic logic = getRenderView();

        if (ReadModeStateMgr.getInstance().isModeOne()) {
            PageInfo pageInfo = logic.getReadMgrExpand().getPageLayout().getPageAt(x, y);

            if (pageInfo == null) {
                return null;
            }

            float[] pageCoords = logic.getReadMgrExpand().getPageLayout().toPageCoords(pageInfo, x, y);

            PageCharPosition[] result = logic.getSelection().getPageSelector()
                    .hitTest(pageInfo.pageNumber, pageCoords[0], pageCoords[1], checkLevel, false);
            if (result == null) {
                return null;
            }

            return result[0];
        } else if (ReadModeStateMgr.getInstance().isModeTwo()) {
            PageCharPosition[] result = ((RenderedPageSelection) logic.getSelection()).getRenderSelector().hitTestPoints(x, y, checkLevel, false);
            if (result == null) {
                return null;
            }

            return result[0];
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            BasePageCache mgr = (PageFlipCache) logic.getBaseLogic();

            PageCacheEntry entry = mgr.getCurrentPage();
            if (entry == null) {
                return null;
            }

            DebugChecks.checkNotNull(entry);

            float[] pageCoords = mgr.toPageCoords(entry, x, y);

            PageCharPosition[] result = logic.getSelection().getPageSelector()
                    .hitTest(entry.pageNumber, pageCoords[0], pageCoords[1], checkLevel, false);
            if (result == null) {
                return null;
            }

            return result[0];
        }
        return null;
    }

    /**
     * Extends the selection between the anchor point and the touched position.
     */
    public void extendSelection(float x,
                                float y,
                                boolean checkLevel) {

        final SelectionController selection = getRenderView().getSelection();
        if (selection == null) {
            return;
        }
        // The anchor is hit-tested again on every call, so moving the anchor Point object changes
        // later results. Both hit tests pass true whatever checkLevel is.
        PageCharPosition start = hitCharPosition(anchorPoint.x, anchorPoint.y, true);

        PageCharPosition end = hitCharPosition(x, y, true);
        PageCharPosition begin = selection.getStart();
        PageCharPosition finish = selection.getEnd();

        // Nothing changes unless both points hit characters and the selection already has a start
        // and an end.
        if (start != null && end != null && begin != null && finish != null) {
            // Compares character indices only. A touch after the anchor moves the end and a touch
            // before it moves the start, the other end going back to the anchor, e.g. anchor 10
            // and touch 15 set the start to 10 and the end to 15. A touch on
            // the anchor's character collapses the selection to the anchor's character.
            if (end.getIndex() > start.getIndex()) {
                selection.setStart(start);
                selection.setEnd(end);
            } else if (end.getIndex() == start.getIndex()) {
                // on the same char, start == end
                selection.setStart(start);
                selection.setEnd(start);
            } else {
                selection.setStart(end);
                selection.setEnd(start);
            }
        }

        // In this method checkLevel only decides whether the magnifier follows the touch.
        if (checkLevel) {
            updateMagnifier((int) x, (int) y);
        }
    }

    public void hideMagnifier() {
        if (magnifier != null && magnifier.isShowing()) {
            magnifier.dismiss();
        }
    }

}
