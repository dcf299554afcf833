/*
 * Handles the shared lifecycle of editing one selected PDF annotation. onEnter adopts the hit
 * target as the edited annotation, installs a region handler for the current read mode and sets
 * the manager's pending-refresh flag for markup types; onExit releases the handler and clears that
 * flag. The region and page-shown callbacks all route into onContentChanged, which subclasses
 * override to recompute bounds and redraw. Each edit keeps an undo/redo stack of models, created
 * on first use, and a dirty-rect painter, and both are dropped in dispose. Drawing targets,
 * invalidation and selection clearing come from the AnnotationManager singleton.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.graphics.Canvas;
import android.view.MotionEvent;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDirtyRect;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.DirtyRegionView;
import cn.norvavio.pdf.viewer.annotation.common.ReaderRegionHandler;
import cn.norvavio.pdf.viewer.annotation.common.RegionEventHandler;
import cn.norvavio.pdf.viewer.annotation.common.ResultProvider;
import cn.norvavio.pdf.viewer.annotation.common.UndoRedoStack;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.holder.ReaderViews;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;

/**
 * T is the edit-state type returned by getEditState, K the model snapshot kept on the undo stack,
 * and V the concrete annotation type being edited.
 */
public abstract class BaseAnnotationEdit<T,K extends AnnotationModel,V extends PDFAnnotation>
        implements AnnotationController<T>, ResultProvider<AnnotationResult<PDFAnnotation>>,
        DirtyRegionView,PageContainer.PageListener {

    /**
     * Gates the debug logging in onEnter, onExit and dispose.
     */
    protected static final boolean DEBUG = DebugConfig.enabled;
    private static final String TAG = "BaseAnnotationEdit";

    /**
     * Assigned only while still null, so once an edit has a target, later onEnter calls keep the
     * first annotation.
     */
    protected V annotation = null;


    /**
     * Subclasses flip this through setEnabled, for example to false for the length of a drag.
     */
    private boolean enabled = true;

    /**
     * Built by getCache on first use; dispose clears and nulls it, so a later getCache starts from
     * an empty stack.
     */
    private UndoRedoStack<K> cache = null;
    /**
     * Accumulates the areas of annotations passed to recordAnnotation; subclasses call
     * toggleRecording before and after each batch.
     */
    protected AnnotationDirtyRect painter = null;
    /**
     * Holds at most one handler at a time; a replaced handler always gets onExit before it is
     * dropped.
     */
    private Listener readModeState = null;

    public BaseAnnotationEdit(){
        // The manager must already hold a render view when any edit is built, because its context
        // is read here.
        painter = new AnnotationDirtyRect(getRenderView().getContext());
    }


    // Picks the region handler matching the current read mode
    private void applyReadModeState() {
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            // The old handler is released first so its onExit runs before the new handler's
            // onEnter.
            releaseReadModeState();
            readModeState = new RegionEventHandler(this);
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            releaseReadModeState();
            readModeState = new ReaderRegionHandler(this);
        }
        readModeState.onEnter();
    }

    private void releaseReadModeState(){
        if (readModeState != null) {
            readModeState.onExit();
            readModeState = null;
        }
    }

    @Override
    public void expandRegion(float pageX, float pageY) {
        // Both expandRegion overloads ignore the coordinates and sizes and only trigger a content
        // refresh.
        onContentChanged();
    }

    @Override
    public void expandRegion(float pageX, float pageY, float width, float height) {
        onContentChanged();
    }

    @Override
    public void onPageShown(int pageIndex){
        onContentChanged();
    }

    @Override
    public void onPageHidden(int pageIndex) {

    }

    public void drawAnnotation(Canvas canvas) {

    }

    public void onEnter(PDFPage.HitResult hitResult, PageBounds pageBounds) {
        if (DEBUG){
            AppLog.debug(TAG, this + " onEnter ");
        }

        // The hit target must be a PDFAnnotation, or this cast throws.
        PDFAnnotation annotation = (PDFAnnotation) hitResult.target;
        if(this.annotation == null){
            // Unchecked generic cast: a target of the wrong annotation subtype is not caught here,
            // only where it is later used as V.
            this.annotation = (V) annotation;
        }

        applyReadModeState();

        // True only for markup annotation types, so only those leave a refresh pending while being
        // edited.
        AnnotationManager.getInstance().setRefreshPending(isTextMarkupEditType(this,true));
    }

    public void onExit() {
        if (DEBUG){
            AppLog.debug(TAG, this + " onExit ");
        }

        releaseReadModeState();

        // With false as the second argument the check returns false in every case, so leaving
        // always clears the pending flag.
        AnnotationManager.getInstance().setRefreshPending(isTextMarkupEditType(this,false));
    }

    public boolean onTouchDown(MotionEvent e) {
        return false;
    }

    public boolean onTouchMove(MotionEvent e, MotionEvent last, float distanceX, float distanceY) {
        return false;
    }

    public boolean onTouchUp(MotionEvent e) {

        return false;
    }

    @Override
    public void clearRegion() {
        onContentChanged();
    }

    @Override
    public PDFAnnotation getAnnotation(){
        return annotation;
    }

    @Override
    public void reset() {


    }

    @Override
    public void discard() {
        // Clears the current selection through the manager's completion listener; subclasses call
        // this after their own discard work.
        flushEditState();

    }

    public boolean hitTest(float pageX, float pageY) {
        return false;
    }


    public void dispose() {

        if (DEBUG){
            AppLog.debug(TAG, this + " dispose ");
        }

        if(cache != null){
            cache.clear();
            cache = null;
        }


        if(painter!= null){
            painter = null;
        }
    }



    /**
     * No-op hook; the expandRegion, clearRegion and onPageShown callbacks all end here.
     */
    protected void onContentChanged() {

    }


    public boolean isEnabled(){
        return enabled;
    }

    protected final void setEnabled(boolean enabled){
        if(this.enabled != enabled){
            this.enabled = enabled;
        }
    }

    protected final boolean isAnnotationValid(PDFAnnotation annotation){
        // Null-safe, so callers can pass an annotation that was never assigned.
        return annotation != null && annotation.isValid();
    }

    protected final void recordAnnotation(PDFAnnotation annot){
        // Widens the painter's dirty rect to include the annotation's current area.
        painter.expandDirtyRect(annot);
    }

    protected final void toggleRecording(){
        painter.toggle();
    }


    protected final void flushEditState(){
        AnnotationManager.getInstance().getCompletionListener().clearSelection();
    }

    public abstract T getEditState();

    protected final UndoRedoStack<K> getCache() {
        // Double-checked creation: the second null test inside the lock keeps two threads that
        // both saw null from each creating a stack.
        if(cache == null){
            synchronized (this){
                if(cache == null){
                    cache = new UndoRedoStack<>();
                }
            }
        }

        return cache;
    }

    /**
     * Returns true only when move is true, the reader controller and the edit are both non-null,
     * and the edit's type is a markup type. It logs and returns false when either object is null.
     */
    public boolean isTextMarkupEditType(BaseAnnotationEdit edit, boolean Move){
        ReaderViews readerViews = AnnotationManager.getInstance().getReader().getReaderController();
         if(readerViews == null || edit == null){
             AppLog.debug(TAG , "isTextMarkupEditType error, Illegal Arguments");
             return false;
         }
        return Move && AnnotationUtil.isMarkupType(edit.getType());
    }

    protected final PDFRenderView getRenderView(){
        return AnnotationManager.getInstance().getRenderView();
    }

    protected final void invalidateView(){
        AnnotationManager.getInstance().getCompletionListener().invalidate();
    }

    protected final void postInvalidateView(){
        AnnotationManager.getInstance().getCompletionListener().postInvalidate();
    }
}
