package cn.norvavio.pdf.viewer.annotation.creator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDirtyRect;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.ResultProvider;
import cn.norvavio.pdf.viewer.annotation.common.UndoRedoStack;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.geometry.MotionEventUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * define the public  operation  sets in the annotation creating
 *
 */
public abstract class BaseAnnotationLogic<T extends AnnotationModel>
        implements ResultProvider<AnnotationResult<PDFAnnotation>> {

    /**
     * debug flag
     */
    protected static final boolean DEBUG = DebugConfig.enabled;

    /**
     * log tag
     */
    private final String logTag = BaseAnnotationLogic.class.getSimpleName();
    /**
     * cached the pdf render view
     */
    private PDFRenderView renderView = null;

    /**
     * should declared the volatile ,for double check when getUndoStack
     */
    private volatile UndoRedoStack<T> undoStack = null;

    /**
     * whether the annotation tips have been shown
     */
    protected boolean tipsShown = false;

    /**
     * dirty region tracker
     */
    protected AnnotationDirtyRect dirtyRectTracker = null;

    /**
     * the manager to be called usually
     */
    protected final AnnotationManager annotationView = AnnotationManager.getInstance();

    /**
     * tag the type of the annotation
     */
    protected final int type;

    /**
     * annotation type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnnotationType {
    }

    /**
     * @param type @AnnotationType
     */
    public BaseAnnotationLogic(int type) {
        // The type never changes; values 1 to 4 get the multi-point tips.
        this.type = type;
    }

    /**
     * hide the annotation tips
     */
    private void hideTips() {
        // Multi-point types cancel the toast on exit even when this instance never showed one.
        if (tipsShown || isMultiPointType()) {
            ToastUtils.cancelToast();
        }
    }

    /**
     * @return is the operation should show tips ;
     */
    private boolean isMultiPointType() {
        return type == 1
                || type == 2
                || type == 3
                || type == 4;
    }

    /**
     * show annotation tips once
     */
    private void showTips() {
        // tipsShown is never cleared, so the tip shows at most once per instance, even across
        // repeated onEnter calls.
        if (!tipsShown && isMultiPointType()) {
            tipsShown = true;
            ToastUtils.showLong(getContext(), R.string.pdf_annotation_enter_multi_points_tips);
        }
    }

    /**
     * default not handle ,sub class override if needed
     */
    public void onPrepare(AnnotationEvent annotationEvent) {

    }

    /**
     * prepare and init
     */
    public void onEnter(AnnotationConfig config) {
        if (DEBUG) {
            AppLog.debug(logTag, this + " onEnter");
        }
        // Each entry gets a fresh tracker. onExit nulls it, so the dirty-rect helpers throw
        // NullPointerException outside an onEnter and onExit span.
        dirtyRectTracker = new AnnotationDirtyRect(getRenderView().getContext());
        showTips();
        // Keep in step with setMode(2) in onExit.
        AnnotationManager.getInstance().setMode(3);
    }

    /**
     * get the context of the render view
     */
    protected final Context getContext() {
        // Reads the manager's current render view on each call, unlike getRenderView, which keeps
        // the first one.
        return annotationView.getRenderView().getContext();
    }

    /**
     * default not draw ,sub class override if needed
     *
     * @param canvas the canvas draw to
     * @param rect   the rect bounds to revise;
     */
    public void onDraw(Canvas canvas, RectF rect) {

    }

    /**
     * default not handle ,sub class override if needed
     *
     * @param keyCode the key code
     */
    public boolean onKey(int keyCode) {
        return false;
    }

    /**
     * @param p1 the point to compare
     * @param x  x
     * @param y  y
     */
    protected boolean isPointNear(Point p1, float x, float y) {
        return MotionEventUtils.isMoving(p1, x, y);
    }

    /**
     * default not handle ,sub class override if needed
     */
    public boolean onSingleTap(MotionEvent event) {
        return false;
    }

    /**
     * @param e1        the first down motion event that started the fling
     * @param e2        the move motion event that triggered the current onFling;
     * @param velocityX the velocity of this fling measured in pixels per seconds along the x axis;
     * @param velocityY the velocity of this fling  measured in pixels per second along y axis;
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * default not handle ,sub class override if needed
     */
    public boolean onPageChanged(PDFPage.HitResult hitResult, boolean isTouching) {
        return false;
    }

    /**
     * @param annotation the annotation in the page ;
     * @return the annotation state, default null
     */
    public AnnotationConfig createAnnotationState(PDFAnnotation annotation) {
        // Null means this logic supplies no state for the annotation.
        return null;
    }

    /**
     * default not handle ,sub class must override if needed
     *
     * @param event the motion event
     */
    public boolean onTouchDown(MotionEvent event) {
        // Returning false reports the event as not handled; the other touch, key, tap, fling and
        // page hooks default the same way.
        return false;
    }

    /**
     * default not handle ,sub class must override if needed
     *
     * @param event the motion event;
     */
    public boolean onTouchMove(MotionEvent event) {
        return false;
    }

    /**
     * default not handle ,sub class must override if needed
     *
     * @param event the motion event;
     */
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    /**
     * @param x the x pos in view
     * @param y the y pos in view
     */
    protected final void expandDirtyPoint(float x, float y) {
        dirtyRectTracker.expandDirtyPoint(x, y);
    }

    /**
     * @param annotation the modified annotation to be updated into the dirty rect
     */
    protected final void expandDirtyRect(PDFAnnotation annotation) {
        dirtyRectTracker.expandDirtyRect(annotation);
    }

    /**
     * get the type of the annotation ;
     */
    public int getType() {
        return type;
    }

    /**
     * @return the view
     */
    protected final PDFRenderView getRenderView() {
        // Cached on first use and not refreshed, so a later change of the manager's render view is
        // not seen here.
        if (renderView == null) {
            renderView = AnnotationManager.getInstance().getRenderView();
        }
        return renderView;
    }

    /**
     * release the state when leaving the operation
     */
    public void onExit() {
        if (DEBUG) {
            AppLog.debug(logTag, this + " onExit");
        }
        hideTips();
        AnnotationManager.getInstance().setMode(2);
        // Leaving drops both the manager history and this undo stack, so undo and redo never carry
        // over into the next onEnter; getUndoStack then starts empty.
        AnnotationManager.getInstance().clearHistory();
        if (undoStack != null) {
            undoStack.clear();
            undoStack = null;
        }
        dirtyRectTracker = null;
    }

    /**
     * the stroke width :default -1;
     */
    public float getStrokeWidth() {
        // Subclasses override this; -1 is returned when they do not.
        return -1;
    }

    /**
     * @return get the undo stack ,init lazy;
     */
    protected final UndoRedoStack<T> getUndoStack() {
        // Double-checked locking on this. The volatile field ensures a thread that sees a non-null
        // stack sees it fully constructed.
        if (undoStack == null) {
            synchronized (this) {
                if (undoStack == null) {
                    undoStack = new UndoRedoStack<>();
                }
            }
        }
        return undoStack;
    }

    /**
     * reset the dirty rect
     */
    protected final void resetDirtyRect() {
        dirtyRectTracker.reset();
    }
}
