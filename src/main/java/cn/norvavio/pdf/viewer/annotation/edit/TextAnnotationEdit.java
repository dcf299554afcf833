/*
 * Lets the user select a text note, drag it across its page and undo or redo those changes. On
 * enter, the note's rect is mapped to view coordinates into boundsRect, widened by a margin for
 * the border, and a first snapshot is pushed onto the undo stack. During a drag, boundsRect moves
 * and is kept inside the page. On release it is mapped back, written to the note, the dirty area
 * is refreshed and a new snapshot is pushed. Undo, redo and discard replay snapshots through
 * applyAnnotationInfo, which deletes, rebuilds or repositions the note.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Date;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.note.NoteData;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

/**
 * Exposes PagePoint as its edit state, keeps NoteData snapshots for undo and edits TextAnnotation
 * objects.
 */
public class TextAnnotationEdit extends BaseAnnotationEdit<PagePoint,NoteData,TextAnnotation> {

    private static final String TAG = "c";

    /**
     * The note's view rect widened by margin on every side; it is drawn as the border and used by
     * hitTest. It is null until onEnter and emptied on exit or when a delete snapshot is applied.
     */
    private RectF boundsRect;

    private Matrix scaleMatrix;
    private Paint borderPaint;

    private int margin;
    /**
     * Fixed at 1, so each scale matrix below maps a rect onto itself. For example, a scale of 1
     * about (100,200) leaves (100,200,140,240) unchanged.
     */
    private final float scale = 1.0f;

    /**
     * Set by every move, so onTouchUp commits and pushes a snapshot only after a drag; a tap alone
     * changes nothing.
     */
    private boolean moved;

    public TextAnnotationEdit(){
        initPaint();
    }


    /**
     * Chooses its mapping by the kind of base logic: a navigator maps by page number, a flip cache
     * by page entry. It returns null when the page is not found or the logic is neither kind.
     */
    private RectF getPageRect(int pageIndex, RectF rect) {
        RectF result = null;
        PDFRenderView_Logic renderView = AnnotationManager.getInstance().getRenderView();
        DrawWindowObserver observer = renderView.getBaseLogic();
        if (observer instanceof PageNavigator){
            PageNavigator navigator = (PageNavigator) observer;
            PageInfo pageInfo = navigator.getPageInfo(pageIndex);
            if (pageInfo != null) {
                // The navigator is addressed by the pageNumber stored in its PageInfo rather than
                // by the index passed in.
                result = navigator.mapRectByIndex(pageInfo.pageNumber, rect);
            }
        } else if (observer instanceof PageFlipCache) {
            PageFlipCache basePageCache = (PageFlipCache) observer;
            PageCacheEntry pageCacheEntry = basePageCache.findPageEntry(pageIndex);
            if (pageCacheEntry != null) {
                result = basePageCache.mapRectToScreen(pageCacheEntry, rect);
            }
        }

        return result;
    }

    private RectF toViewRect(RectF pageRect) {
        // Copies the mapped rect so later in-place offsets and insets cannot change the object the
        // mapper returned.
        return new RectF(getAnnotationRect(pageRect, annotation));
    }

    /**
     * Maps a rect on the annotation's page into view space for the active read mode. It returns
     * null when neither read mode is active.
     */
    private RectF getAnnotationRect(RectF rect, PDFAnnotation annot) {
        int pageIndex = annot.getPageIndex();
        RectF result = null;
        PDFRenderView_Logic logic = AnnotationManager.getInstance().getRenderView();
        if (ReadModeStateMgr.getInstance().isModeOne())
        {
            // In mode one the base logic is assumed to be a PageNavigator; otherwise this cast
            // throws.
            PageNavigator navigator = (PageNavigator) logic.getBaseLogic();
            result = navigator.pageToScreenRect(pageIndex, rect);
        }
        else if (ReadModeStateMgr.getInstance().isModeFour())
        {
            PageFlipCache basePageCache = (PageFlipCache) logic.getBaseLogic();
            // only the currently shown page can be mapped in this mode
            if (pageIndex != basePageCache.getCurrentPage().pageNumber)
            {
                return null;
            }

            result = basePageCache.mapRectClipped(basePageCache.getCurrentPage(), rect);
        }
        return  result;
    }

    /**
     * Snapshots the note for the undo stack. The color is stored in subtype and the font size in
     * flags, truncated to an int, so 12.7 becomes 12. The timestamp comes from the creation date,
     * then the modification date, then 0 if neither is set.
     */
    private NoteData createAnnotationInfo(TextAnnotation annotation) {
        RectF rect = new RectF();
        // The rect is copied, so a later setRect on the note leaves this snapshot unchanged.
        rect.set(annotation.getRect());
        NoteData noteData = new NoteData();
        noteData.pageIndex = annotation.getPageIndex();
        noteData.subtype = annotation.getColor();
        noteData.text = annotation.getContent();
        noteData.flags = (int) annotation.getSelectFontSize();
        Date date = annotation.getCreationDate();
        if (date == null) {
            date = annotation.getModificationDate();
        }
        noteData.timestamp = date == null ? 0 : date.getTime();
        noteData.pageIndex = annotation.getPageIndex();
        noteData.bounds = rect;
        return noteData;
    }

    /**
     * Runs the recording batch around the note's removal, pushes that area to the page's dirty
     * region and flags the document as modified.
     */
    private void applyAnnotationState(PDFAnnotation annotation, int pageIndex) {
        toggleRecording();
        // Recorded before dispose: a disposed note adds nothing to the dirty rect.
        recordAnnotation(annotation);
        annotation.dispose();
        AnnotationUtil.refreshDirtyRect(pageIndex, painter.getDirtyRect());
        toggleRecording();

        DocumentManager.getInstance().getDocument().markModified();
    }



    /**
     * Does nothing outside annotation mode. Otherwise it pushes a snapshot and registers this edit
     * in the manager's history.
     */
    private void startEdit(PDFAnnotation annotation, boolean delete){
        if(!AnnotationManager.getInstance().isAnnotationMode()){
            return;
        }

        NoteData model = createAnnotationInfo((TextAnnotation) annotation);
        if(delete){
            // selected is reused as a delete marker, so replaying this snapshot disposes the note
            // instead of moving it.
            model.selected = delete;
        }
        getCache().push(model);

        AnnotationManager.getInstance().pushHistory(this);
    }



    /**
     * Replays one snapshot onto the note. The note's area is recorded both before and after the
     * change, so the refreshed region covers the old and the new position.
     */
    private void applyAnnotationInfo(NoteData model){

        toggleRecording();
        recordAnnotation(annotation);

        // A delete snapshot disposes the note and empties the border.
        if(model.selected){
            annotation.dispose();
            boundsRect.setEmpty();
        } else if(!isAnnotationValid(annotation)){

            // A note that is no longer valid, such as one disposed by an earlier delete, is
            // refreshed and then refilled from the snapshot.
            annotation.refresh();

            AnnotationUtil.applyBeanToAnnotation(model,annotation);

        } else {


            // A note that still exists only needs its rect moved back to the snapshot's bounds.
            annotation.setRect(model.bounds);
        }


        recordAnnotation(annotation);
        AnnotationUtil.refreshDirtyRect(model.pageIndex, painter.getDirtyRect());
        toggleRecording();

        DocumentManager.getInstance().getDocument().markModified();

        // Recomputes boundsRect from the updated note and redraws.
        onContentChanged();

    }

    /**
     * Rebuilds boundsRect from the note's current rect. An invalid note leaves the old rect in
     * place, and an empty mapped rect stays empty without a margin. For example, with a margin of
     * 8, a view rect of (100,200,140,240) becomes (92,192,148,248).
     */
    private void updateBounds() {

        if (!isAnnotationValid(annotation)) {
            return;
        }

        boundsRect = new RectF();
        boundsRect.set(annotation.getRect());
        boundsRect = toViewRect(boundsRect);

        if (boundsRect.isEmpty()) {
            return;
        }

        Matrix invertMatrix = new Matrix();
        invertMatrix.setScale(1 / scale, 1 / scale, boundsRect.left, boundsRect.top);
        invertMatrix.mapRect(boundsRect);
        boundsRect.inset(-margin, -margin);
    }

    private void initPaint() {

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Reads the render view's resources, so a render view must exist before this edit is
        // constructed.
        Resources resources = getRenderView().getResources();
        borderPaint.setColor(resources.getColor(R.color.pdf_annotation_writer_border_color));
        borderPaint.setStrokeWidth(resources.getDimension(R.dimen.pdf_annotation_remark_choose_stroke));

        // The border margin as a whole pixel count, used both to widen boundsRect and to strip
        // that widening again.
        margin = resources.getDimensionPixelOffset(R.dimen.pdf_annotation_remark_choose_margin);
    }

    @Override
    protected void onContentChanged() {

        updateBounds();

        invalidateView();

    }



    @Override
    public PagePoint getEditState() {
        return null;
    }

    @Override
    public void setTarget(PagePoint data) {

    }

    @Override
    public AnnotationResult getResult() {

        // Redo: advances the stack, then applies whichever snapshot is now on top. It returns null
        // when there is nothing to redo.
        if(getCache().canRedo()){

            getCache().redo();
            applyAnnotationInfo(getCache().peek());

            AnnotationResult<PDFAnnotation> result = AnnotationResult.of(true, (PDFAnnotation) annotation);

            invalidateView();

            return result;
        }

        return null;
    }

    @Override
    public AnnotationResult getPreviousResult() {

        if(getCache().canUndo()){

            // Undo drops the current snapshot and re-applies the one beneath it. For example, a
            // stack of [initial, moved] pops to [initial] and the note returns to its original
            // rect.
            getCache().pop();
            applyAnnotationInfo(getCache().peek());

            AnnotationResult<PDFAnnotation> result = AnnotationResult.of(true, (PDFAnnotation) annotation);

            invalidateView();

            return result;
        }

        return null;
    }

    @Override
    public void drawAnnotation(Canvas canvas) {

        // Needs boundsRect to exist, so it can only be called after onEnter.
        canvas.drawRect(boundsRect, borderPaint);

    }

    @Override
    public void onEnter(PDFPage.HitResult hitResult, PageBounds pageBounds) {
        // The base class assigns annotation here, so it is non-null for the steps below.
        super.onEnter(hitResult, pageBounds);

        boundsRect = new RectF();
        boundsRect.set(annotation.getRect());
        boundsRect = toViewRect(boundsRect);

        // A note that is not visible gets no redraw and no initial snapshot.
        if(boundsRect.isEmpty()){
            return;
        }

        // updateBounds rebuilds the rect with the margin; the rect built above only serves the
        // visibility check.
        updateBounds();

        invalidateView();


        // The initial state is pushed only into an empty stack, so entering the edit again keeps
        // the existing history.
        if(getCache().isEmpty()){
            NoteData model = createAnnotationInfo(annotation);


            getCache().push(model);
        }

    }

    @Override
    public void onExit() {
        super.onExit();

        // The null check covers an onExit that comes before any onEnter has created the rect.
        if (boundsRect != null) {
            boundsRect.setEmpty();
        }

    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouchMove(MotionEvent e, MotionEvent last, float distanceX, float distanceY) {
        // Disabled for the length of the drag; onTouchUp enables it again.
        setEnabled(false);

        moved = true;
        // Offsets by the negated distances, so a distanceX of 5 moves the rect 5 pixels to the
        // left.
        boundsRect.offset(-distanceX, -distanceY);
        // The margin is removed before the page check so that the note itself, not its border, is
        // kept inside the page.
        boundsRect.inset(margin, margin);

        if(scaleMatrix == null){
            scaleMatrix = new Matrix();
        }

        // undo the margin and scale, keep the rect inside the page, then restore them
        scaleMatrix.setScale(scale, scale, boundsRect.left, boundsRect.top);
        scaleMatrix.mapRect(boundsRect);

        AnnotationUtil.keepRectInPage(boundsRect, annotation.getPageIndex());

        scaleMatrix.setScale(1 / scale, 1 / scale, boundsRect.left, boundsRect.top);
        scaleMatrix.mapRect(boundsRect);
        boundsRect.inset(-margin, -margin);

        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        setEnabled(true);

        if(moved){
            moved = false;


            // Removes the margin and the scale to get back the note's own rect in view space.
            boundsRect.inset(margin, margin);

            Matrix invertMatrix = new Matrix();
            invertMatrix.setScale(scale, scale, boundsRect.left, boundsRect.top);
            invertMatrix.mapRect(boundsRect);

            // The area is recorded before and after setRect, so the refreshed region covers both
            // the old and the new position.
            toggleRecording();
            recordAnnotation(annotation);

            // The dragged view rect goes through the page mapping before it is stored as the
            // note's rect.
            RectF dstRect = getPageRect(annotation.getPageIndex(), boundsRect);
            annotation.setRect(dstRect);

            recordAnnotation(annotation);
            AnnotationUtil.refreshDirtyRect(annotation.getPageIndex(), painter.getDirtyRect());

            DocumentManager.getInstance().getDocument().markModified();
            toggleRecording();


            // Restores the margin so the border and hitTest continue from the dropped position.
            invertMatrix.setScale(1 / scale, 1 / scale, boundsRect.left, boundsRect.top);
            invertMatrix.mapRect(boundsRect);
            boundsRect.inset(-margin, -margin);

            // Pushed after the note is updated, so the snapshot holds the new rect and a later
            // undo pops back to the previous one.
            startEdit(annotation, false);
            Log.d(TAG, "onTouchUp: "+boundsRect.toString()+" offset: "+(boundsRect.bottom - boundsRect.top));

        }

        return true;
    }

    @Override
    public boolean hitTest(float pageX, float pageY) {
        // Adds a slop of 10 density units around the border; at density 2 a touch up to 20 pixels
        // outside boundsRect still counts as a hit.
        float contentSize = 10 * ScreenInfo.getDensity();
        RectF rect = new RectF(boundsRect);
        rect.inset(-contentSize, -contentSize);
        return rect.contains(pageX, pageY);
    }

    @Override
    public RectF getBounds() {
        return boundsRect;
    }

    @Override
    public PDFAnnotation.AnnotationType getType() {
        return PDFAnnotation.AnnotationType.Text;
    }

    @Override
    public void discard() {

        // The delete snapshot is taken while the note is still valid, because its data can no
        // longer be read once it is disposed.
        startEdit(annotation, true);
        int pageIndex = annotation.getPageIndex();

        // Records the note's area, then disposes it.
        applyAnnotationState(annotation, pageIndex);

        // Clears the selection once the note is gone.
        super.discard();
    }

    @Override
    public void dispose() {
        super.dispose();

    }
}
