/*
 * Note tool: a single tap on a page opens an edit dialog, and saving it adds a text annotation at
 * the tapped point of that page. The tap is located through a PageNavigator or a PageFlipCache,
 * depending on which one the render view's base logic is. Each added note is pushed as a NoteData
 * onto the undo stack and registered in the manager's history. getPreviousResult disposes the
 * newest note, and getResult re-applies a redone one.
 */
package cn.norvavio.pdf.viewer.annotation.creator.note;

import cn.norvavio.pdf.viewer.controller.mode.ViewerManager;
import android.content.DialogInterface;
import android.view.MotionEvent;

import app.debug.DebugChecks;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationEditDialog;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

public final class NoteLogic extends BaseAnnotationLogic<NoteData> {

    /**
     * Last note that was added, undone or redone; it is what getResult and getPreviousResult hand
     * back.
     */
    private PDFAnnotation annotation = null;
    /**
     * Time in milliseconds of the last tap that opened a dialog, used for the 800 ms debounce.
     */
    private long lastTapTime = 0;

    public NoteLogic() {
        super(0);
    }

    /**
     * Returns the page index under (x, y), or -1, and writes the page-space coordinates into
     * pageXY[0] and pageXY[1]; on a miss pageXY is left unchanged. With a PageFlipCache the
     * current page is used wherever the point lies. If base is both kinds, the flip-cache result
     * wins because it is checked last.
     */
    private int findHit(float x, float y, float[] pageXY) {
        DrawWindowObserver base = ViewerManager.getInstance().getRenderLogic().getBaseLogic();
        int hitPageIndex = -1;
        if (base instanceof PageNavigator) {
            PageNavigator navigator = (PageNavigator) base;
            PageInfo pageInfo = findPageInfo(navigator, x, y);
            if (pageInfo != null) {
                float[] xy = navigator.toPageCoords(pageInfo, x, y);
                pageXY[0] = xy[0];
                pageXY[1] = xy[1];
                hitPageIndex = pageInfo.pageNumber;
            }
        }
        if (base instanceof PageFlipCache) {
            PageFlipCache cache = (PageFlipCache) base;
            PageCacheEntry entry = findCurrentEntry(cache);
            if (entry != null) {
                float[] xy = cache.toPageCoords(entry, x, y);
                pageXY[0] = xy[0];
                pageXY[1] = xy[1];
                hitPageIndex = entry.pageNumber;
            }
        }
        return hitPageIndex;
    }

    public PageInfo findPageInfo(PageNavigator navigator, float x, float y) {
        PageInfo pageInfo = navigator.getPageAt(x, y);
        return pageInfo == null ? null : pageInfo;
    }

    public PageCacheEntry findCurrentEntry(PageFlipCache cache) {
        PageCacheEntry pageCacheEntry = cache.getCurrentPage();
        return pageCacheEntry == null ? null : pageCacheEntry;
    }

    /**
     * Redo path: refreshes the entry's existing annotation, copies the stored fields back onto it
     * and refreshes its page. noteData.annotation must already be set.
     */
    private TextAnnotation createAnnotation(NoteData noteData) {
        DebugChecks.checkNotNull(noteData.annotation.isValid());
        noteData.annotation.refresh();
        AnnotationUtil.applyBeanToAnnotation(noteData, noteData.annotation);
        AnnotationUtil.refreshPages(new int[]{noteData.pageIndex});
        return noteData.annotation;
    }

    /**
     * A negative index means the tap hit no page, so nothing is added. When AnnotationUtil returns
     * null, nothing is pushed and annotation keeps its previous value.
     */
    private void addNote(String text, int pageIndex, float[] hitPageXY) {
        if (pageIndex < 0)
            return;
        NoteData noteData = AnnotationUtil.addTextAnnotation(text, pageIndex, hitPageXY);
        if (noteData != null) {
            getUndoStack().push(noteData);
            AnnotationManager.getInstance().pushHistory(this);
            annotation = noteData.annotation;
        }
    }

    /**
     * True when the point lies on a page of the navigator, or when the flip cache has a current
     * page; annotations already on the page are not checked.
     */
    private boolean hasAnnotationAt(float x, float y) {
        DrawWindowObserver base = ViewerManager.getInstance().getRenderLogic().getBaseLogic();
        if (base instanceof PageNavigator) {
            return findPageInfo((PageNavigator) base, x, y) != null;
        }
        if (base instanceof PageFlipCache) {
            return findCurrentEntry((PageFlipCache) base) != null;
        }
        return false;
    }

    @Override
    public AnnotationResult getResult() {
        if (getUndoStack().canRedo()) {
            NoteData data = getUndoStack().redo();
            annotation = createAnnotation(data);
            return AnnotationResult.of(true, annotation);
        }
        return null;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouchMove(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        // Only taps that open a dialog update lastTapTime, so a tap off every page does not start
        // the window. Example: a dialog opened at t=1000 means a tap at 1500 is ignored and one at
        // 1800 goes ahead.
        long now = System.currentTimeMillis();
        // ignore taps that follow the previous one too quickly
        if (now - lastTapTime < 800) {
            return true;
        }
        if (!hasAnnotationAt(x, y)) {
            return true;
        }
        lastTapTime = now;
        // Held in final locals so the save listener, which runs later, adds the note at the
        // position that was tapped.
        final float[] hitPageXY = {0f, 0f};
        final int hitPageIndex = findHit(x, y, hitPageXY);
        AnnotationEditDialog dialog = new AnnotationEditDialog(getContext(), null, 1);
        dialog.setOwnerActivity(AnnotationManager.getInstance().getReader());
        // Dismissing the dialog, whether or not the note was saved, tells the manager the action
        // has ended.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnnotationManager.getInstance().notifyActionEnded();
            }
        });
        dialog.setListener(new AnnotationEditDialog.OnSaveListener() {
            @Override
            public void onSave(int subtype, String text) {
                addNote(text, hitPageIndex, hitPageXY);
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public boolean onPageChanged(PDFPage.HitResult hit, boolean needOpen) {
        Object target = hit.target;
        AnnotationUtil.openAnnotationEditor((PDFAnnotation) target);
        return true;
    }

    @Override
    public AnnotationResult getPreviousResult() {
        if (getUndoStack().canUndo()) {
            NoteData data = getUndoStack().pop();
            data.annotation.dispose();
            annotation = data.annotation;
            return AnnotationResult.of(true, annotation);
        }
        return null;
    }
}
