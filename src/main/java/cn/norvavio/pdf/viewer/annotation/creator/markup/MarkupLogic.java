/*
 * Turns text selections into text markup annotations and supports undoing and redoing them; the
 * subclass picks the annotation type through isMultiPointType. Touch events go through onTouch,
 * which forwards them to a MarkupSelectController created in onEnter, unless the press began on an
 * existing markup of the same type. onTouchMove watches for multi-finger gestures and presses made
 * while scrolling, and hands those to the render view. When a selection finishes, the controller
 * calls hideTips, which builds the annotation from the current selection and pushes a MarkupData
 * onto the undo stack. getPreviousResult disposes the newest entry's annotation, and getResult
 * re-applies a redone entry.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.pdf.viewer.controller.mode.ViewerManager;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import base.lib.core.DebugConfig;
import app.debug.DebugChecks;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectController;

import java.util.List;

public abstract class MarkupLogic extends BaseAnnotationLogic<MarkupData> {

    protected static final boolean debugEnabled = DebugConfig.DEBUG;

    /**
     * Last annotation that was created, undone or redone; it is what getResult and
     * getPreviousResult hand back.
     */
    private PDFAnnotation annotation = null;
    /**
     * Color used for the next markup; set from the config in onEnter and replaced by events of
     * type 4 in onPrepare.
     */
    private int selectedType = 0;
    private SelectController selectController = null;
    /**
     * Latched true once a move passes isPointNear against downPoint; cleared on each down, up and
     * cancel.
     */
    private boolean touchSlopReached = false;
    private Point downPoint = new Point();
    /**
     * True while a gesture that began on an existing markup of this tool's type is in progress;
     * while set, forwardToSelect drops every event so the selection is left alone.
     */
    private boolean touchedAnnotation = false;
    /**
     * Set when a second pointer appears or a press starts during scrolling; while set, onTouch
     * stops forwarding moves and ups to the selector.
     */
    private boolean multiTouch = false;
    /**
     * Keeps the synthetic UP/DOWN handoff in onTouchMove to at most once per gesture; re-armed on
     * down (unless scrolling), up and cancel.
     */
    private boolean needsRelease = false;

    public MarkupLogic(int flags) {
        super(flags);
    }

    /**
     * Redo path: refreshes the stored annotation, sets its quad points from data.rects,
     * regenerates its appearance stream and repaints only the area it covers, and records the
     * annotation's pointer in data.timestamp.
     */
    private TextMarkupAnnotation applyMarkup(MarkupData data) {
        data.markupAnnotation.refresh();
        TextMarkupAnnotation result = data.markupAnnotation;
        data.timestamp = result.getPointer();
        int subtype = data.color;
        result.setQuadPoints(data.rects);
        result.setColor(data.pageIndex);
        result.generateAPStream();
        // Reset before expanding so the repainted area covers just this annotation, and again
        // afterwards so later operations start from an empty rectangle.
        resetDirtyRect();
        expandDirtyRect(result);
        AnnotationUtil.refreshDirtyRect(subtype, dirtyRectTracker.getDirtyRect());
        resetDirtyRect();
        return result;
    }

    /**
     * Creates an annotation of the given type on the selection's page from the current selection
     * rectangles, and does nothing when there are none. The page is refreshed, the annotation is
     * recorded for undo, and it is kept in annotation.
     */
    private void addMarkup(PDFAnnotation.AnnotationType type, int color) {
        if (debugEnabled) {
            AppLog.debug("AbstractMarkAnnotationController", "addTextMarkupAnnotation ");
        }
        PDFRenderView_Logic renderView = ViewerManager.getInstance().getRenderLogic();
        if (renderView.getSelection().getRects().isEmpty()) {
            return;
        }
        int pageIndex = renderView.getSelection().getPageNum();
        TextMarkupAnnotation markup = (TextMarkupAnnotation) PDFAnnotation.createAnnotation(pageIndex, type);
        markup.setQuadPoints(renderView.getSelection().getRects());
        markup.setColor(color);
        // The appearance stream is generated before the page refresh, so the redraw already shows
        // the new markup.
        markup.generateAPStream();
        AnnotationUtil.refreshPages(new int[]{pageIndex});
        createMarkupData(markup);
        annotation = markup;
    }

    /**
     * Wraps the new annotation in a MarkupData, pushes it onto this tool's undo stack and
     * registers this logic in the manager's history, so that history can later lead back to this
     * tool.
     */
    private void createMarkupData(TextMarkupAnnotation markup) {
        MarkupData data = new MarkupData();
        data.markupAnnotation = markup;
        markup.getPointer();
        data.pageIndex = markup.getColor();
        data.color = markup.getPageIndex();
        markup.getType();
        final List<RectF> quadPoints = markup.getQuadPoints();
        data.rects = quadPoints;
        getUndoStack().push(data);
        AnnotationManager.getInstance().pushHistory(this);
    }

    @Override
    public AnnotationResult<PDFAnnotation> getResult() {
        if (getUndoStack().canRedo()) {
            MarkupData data = getUndoStack().redo();
            DebugChecks.checkNotNull(data.markupAnnotation.isValid());
            annotation = applyMarkup(data);
            return AnnotationResult.of(true, annotation);
        }
        return null;
    }

    @Override
    public void onPrepare(AnnotationEvent event) {
        onEventCode(event);
    }

    /**
     * Only event type 4 is handled, and it replaces the color used for the next markup; every
     * other type is ignored.
     */
    private void onEventCode(AnnotationEvent event) {
        int eventCode = event.type;
        if (eventCode == 4) {
            selectedType = event.color;
        }
    }

    @Override
    public void onEnter(AnnotationConfig config) {
        super.onEnter(config);
        selectedType = config.color;
        selectController = new MarkupSelectController(3, getRenderView());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return onTouch(e2);
    }

    @Override
    public AnnotationResult<PDFAnnotation> getPreviousResult() {
        if (getUndoStack().canUndo()) {
            MarkupData data = getUndoStack().pop();
            // The page index is read before dispose so that the repaint can still target that
            // page.
            int pageIndex = data.markupAnnotation.getPageIndex();
            // dispose markupAnnotation
            if (data.markupAnnotation.isValid()) {
                resetDirtyRect();
                expandDirtyRect(data.markupAnnotation);
                data.markupAnnotation.dispose();
                AnnotationUtil.refreshDirtyRect(pageIndex, dirtyRectTracker.getDirtyRect());
                resetDirtyRect();
            }
            annotation = data.markupAnnotation;
            return AnnotationResult.of(true, annotation);
        }
        return null;
    }

    @Override
    public boolean onTouchMove(MotionEvent e) {
        if (selectController.isSelecting()) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                multiTouch = false;
                needsRelease = true;
                // A press made while the view is still scrolling counts as multi-touch from the
                // start, so its moves are not forwarded and no handoff happens.
                if (getRenderView().getScrollMgr().isScrolling() == true) {
                    multiTouch = true;
                    needsRelease = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // On the first multi-pointer move, a synthetic UP ends the selector's gesture and
                // a synthetic DOWN lets the render view start its own gesture from this point.
                // Example: one finger down, then a second finger joins; the first MOVE with two
                // pointers does the handoff once, and later moves just return true.
                if (multiTouch || e.getPointerCount() > 1) {
                    multiTouch = true;
                    if (needsRelease) {
                        needsRelease = false;
                        // Copies are obtained and then recycled, so the event passed in is never
                        // changed.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_UP);
                        forwardToSelect(cancel);
                        cancel.recycle();

                        MotionEvent down = MotionEvent.obtain(e);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        getRenderView().dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                // Single-pointer moves return false here even after multiTouch is set; onTouch
                // then ignores them while multiTouch holds.
                if (e.getPointerCount() == 1) {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Up and cancel end the gesture: the flags are re-armed, and the result reports
                // whether the gesture had been multi-touch.
                boolean wasMultiTouch = multiTouch;
                multiTouch = false;
                needsRelease = true;
                return wasMultiTouch;
            }
            case MotionEvent.ACTION_UP: {
                boolean wasMultiTouch = multiTouch;
                multiTouch = false;
                needsRelease = true;
                return wasMultiTouch;
            }
            default:
                break;
        }
        return multiTouch;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        return onTouch(e);
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        return onTouch(e);
    }

    /**
     * Forwards a single-finger gesture to the selector. A down is always forwarded; a move only
     * after slop is reached and outside multi-touch; an up or cancel unless multi-touch.
     * Coordinates are clamped to be non-negative, and every event is consumed with true.
     */
    public boolean onTouch(MotionEvent ev) {
        float lastX = ev.getX();
        float lastY = ev.getY();
        lastX = Math.max(0, lastX);
        lastY = Math.max(0, lastY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stored as ints after clamping: a down at (12.7, -3.0) becomes (12, 0).
                downPoint.set((int) lastX, (int) lastY);
                touchSlopReached = false;
                // A press on an existing markup of the same type blocks forwarding for the whole
                // gesture.
                if (hitsMarkup(lastX, lastY)) {
                    touchedAnnotation = true;
                }
                forwardToSelect(ev);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    return true;
                }
                // Moves are forwarded only once one of them has passed isPointNear; earlier moves
                // are consumed but go nowhere.
                if (inTouchSlop(lastX, lastY)) {
                    forwardToSelect(ev);
                    return true;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!multiTouch) {
                    forwardToSelect(ev);
                }
                // Cleared only after forwarding, so a final up still skips the selector when the
                // gesture began on a markup.
                touchedAnnotation = false;
                touchSlopReached = false;
                return true;
        }
        return true;
    }

    /**
     * True only when the hit test at the point returns a PDFAnnotation of this tool's type; a null
     * result counts as a miss.
     */
    private boolean hitsMarkup(float x, float y) {
        PDFPage.HitResult hitResult = getRenderView().getReadMgr().hitTest(x, y);
        if (hitResult == null) return false;
        Object target = hitResult.target;
        return target != null && target instanceof PDFAnnotation && ((PDFAnnotation) target).getType() == isMultiPointType();
    }

    /**
     * Latching check: once a point passes isPointNear against downPoint, every later call returns
     * true until the flag is cleared on up or cancel.
     */
    private boolean inTouchSlop(float x, float y) {
        if (touchSlopReached) {
            return true;
        }
        if (isPointNear(downPoint, x, y)) {
            touchSlopReached = true;
        }
        return touchSlopReached;
    }

    /**
     * Every action is passed to the selector's onTouchUp. Nothing is sent while the selector is
     * null (before onEnter or after onExit) or while touchedAnnotation is set.
     */
    private void forwardToSelect(MotionEvent event) {
        if (selectController != null && !touchedAnnotation) {
            selectController.onTouchUp(event);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        if (selectController != null) {
            selectController.onStop();
            selectController = null;
        }
    }

    /**
     * Called by MarkupSelectController when a selection finishes: creates the markup from the
     * selection in the chosen color, then logs an analytics event. The event is logged even when
     * the selection was empty and nothing was added.
     */
    public void hideTips() {
        addMarkup(isMultiPointType(), selectedType);
        showTips();
    }

    /**
     * Picks the analytics label from the tool type; any type other than highlight, strikeout or
     * underline gives a null label.
     */
    private void showTips() {
        String analyEvent = isHighlight() ? getContext().getString(R.string.als_annotation_inserthighlight) :
                isStrikeout() ? getContext().getString(R.string.als_annotation_insertstrikethrough) :
                        isUnderline() ? getContext().getString(R.string.als_annotation_insertunderline) :
                                null;
        Analytics.logEventWithParam("reading", "annotator", analyEvent);
    }

    private boolean isHighlight() {
        PDFAnnotation.AnnotationType type = isMultiPointType();
        return type == PDFAnnotation.AnnotationType.Highlight;
    }

    private boolean isStrikeout() {
        PDFAnnotation.AnnotationType type = isMultiPointType();
        return type == PDFAnnotation.AnnotationType.StrikeOut;
    }

    private boolean isUnderline() {
        PDFAnnotation.AnnotationType type = isMultiPointType();
        return type == PDFAnnotation.AnnotationType.Underline;
    }

    /**
     * Supplies the annotation type this tool creates, the type hitsMarkup counts as a hit, and the
     * type that picks the analytics label.
     */
    protected abstract PDFAnnotation.AnnotationType isMultiPointType();
}
