/*
 * Edits one focused free-text annotation through the document's PDFEditor, mapping view
 * coordinates to page coordinates and repainting the edited area. An instance comes only from
 * createAt, which touches the page at a view point, or createForAnnotation, which focuses a given
 * annotation; on a failed bind either one releases the instance and returns null. Binding records
 * the page number in annotationIndex and the first focus quad in pageLayout, which getLayout
 * refreshes on every call. Most mutators reset dirtyRect to the current bounds, call the engine
 * with the page handle, then call notifyChanged, which tells the listener and queues the page with
 * the annotation manager. release clears the host view and disposes the drawer, so no drawing or
 * invalidation should follow it.
 */
package cn.norvavio.pdf.viewer.annotation.creator.freetext.editor;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.debug.DebugChecks;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.edit.AnnotationDrawer;
import cn.norvavio.pdf.viewer.edit.AnnotationHitTester;
import cn.norvavio.pdf.viewer.edit.AnnotationLayout;
import cn.norvavio.pdf.viewer.edit.EditableAnnotation;
import cn.norvavio.pdf.viewer.edit.GestureHandler;
import cn.norvavio.pdf.viewer.edit.HitTestResult;
import cn.norvavio.pdf.viewer.edit.QuadPoints;
import cn.norvavio.pdf.viewer.edit.SelectionShape;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;

public final class FreeTextAnnotationEditor implements EditableAnnotation,
        GestureHandler.GestureCallback {

    private PDFRenderView renderView;
    private PDFDocument document = DocumentManager.getInstance().getDocument();
    private PDFEditor pdfEditor;
    /**
     * Page number of the edited annotation; every page lookup goes through it, and hitTestAt sets
     * it even when the touch then fails.
     */
    private int annotationIndex;
    /**
     * Returned by getSelection and reused, so all callers share one object that changes on later
     * calls.
     */
    private QuadPoints cachedSelection = new QuadPoints();
    /**
     * View area to repaint. Mutators reset it to the current bounds, and updateDirtyRect then adds
     * the bounds after the change, so both the old and the new area are invalidated.
     */
    private RectF dirtyRect = new RectF();
    private int mode;
    private View hostView;
    private EditorCallback listener;
    private AnnotationDrawer drawer;
    /**
     * Created only by the first successful bind; getLayout requires it.
     */
    private AnnotationLayout pageLayout;
    private GestureHandler gestureHandler;

    /**
     * Takes the editor from the document captured when the fields were initialized and wires the
     * drawer and gesture handler back to this instance.
     */
    private FreeTextAnnotationEditor() {
        pdfEditor = document.getEditor();
        drawer = new SelectionRenderer(this);
        gestureHandler = new SelectionGestureHandler(this);
        gestureHandler.setListener(GestureHandler.forward(this));
        renderView = AnnotationManager.getInstance().getRenderView();
    }

    /**
     * Rejects a null annotation, or one whose page is missing or invalid, before trying to focus
     * it. A success saves with false; a failure releases the new instance.
     */
    public static FreeTextAnnotationEditor createForAnnotation(PDFAnnotation annotation) {
        FreeTextAnnotationEditor editor = new FreeTextAnnotationEditor();
        final boolean responsive = annotation == null
                || annotation.getPage() == null
                || !annotation.getPage().isValid();
        if (responsive || !editor.bindAnnotation(annotation)) {
            editor.release();
            return null;
        }
        DocumentManager.getInstance().saveIfNeeded(false);
        return editor;
    }

    /**
     * Fails when the engine refuses focus, the page is not cached or no focus quad comes back;
     * annotationIndex may already be set by then.
     */
    private boolean bindAnnotation(PDFAnnotation annotation) {
        if (!pdfEditor.onTouchOnAnnotation(annotation)) {
            return false;
        }

        annotationIndex = annotation.getPage().getPageNumber();
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }

        float[] layout = pdfEditor.getFocusQuad(page);
        if (layout == null) {
            return false;
        }
        if (pageLayout == null) {
            pageLayout = new AnnotationLayout(annotationIndex, layout);
        }
        return true;
    }

    /**
     * A point outside every page fails without touching the engine. A touch the engine accepts
     * still counts as a failure when no focus quad follows.
     */
    private boolean hitTestAt(float x, float y) {
        HitTestResult result = AnnotationHitTester.hitTest(renderView, x, y);
        if (result.pageBounds == null) {
            return false;
        }

        annotationIndex = result.pageBounds.pageNumber;
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }
        boolean rs = pdfEditor.onTouch(page, result.pageX, result.pageY, 0);
        if (rs) {
            float[] layout = pdfEditor.getFocusQuad(page);
            if (layout == null) {
                return false;
            }
            if (pageLayout == null) {
                pageLayout = new AnnotationLayout(annotationIndex, layout);
            }
        }
        return rs;
    }

    public static FreeTextAnnotationEditor createAt(float x, float y) {
        FreeTextAnnotationEditor editor = new FreeTextAnnotationEditor();
        if (!editor.hitTestAt(x, y)) {
            editor.release();
            return null;
        }

        DocumentManager.getInstance().saveIfNeeded(false);
        return editor;
    }

    /**
     * Scrolls horizontally so the annotation is centred in the draw window, and vertically by 200
     * dp minus the annotation's centre. With density 2 and a centre at y 900, the vertical amount
     * is 400 - 900 = -500.
     */
    private void scrollIntoView(int duration) {
        ScrollManager scrollMgr = renderView.getScrollMgr();
        RectF bounds = getLayout().getBounds();
        RectF scrollRect = DrawWindowManager.getInstance().getWindowRect();
        scrollMgr.scrollBy(
                scrollRect.centerX() - bounds.centerX(),
                200.0f * ScreenInfo.getDensity() - bounds.centerY(),
                duration);
    }

    private PDFPage currentPage() {
        return PageCache.getInstance().getPage(annotationIndex);
    }

    /**
     * The listener is told first; then the manager commits its pending work and only after that
     * queues this page.
     */
    private void notifyChanged() {
        if (listener != null) {
            listener.onClosed();
        }
        AnnotationManager.getInstance().commitPending();
        AnnotationManager.getInstance().addPendingPage(annotationIndex);
    }

    /**
     * Only grows dirtyRect, so text edits keep the largest area seen since the last reset.
     */
    private void expandDirtyRect() {
        final RectF clip = getLayout().getBounds();
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(clip);
        } else if (!dirtyRect.contains(clip)) {
            dirtyRect.union(clip);
        }
    }

    @Override
    public String getText() {
        PDFPage page = PageCache.getInstance().getPage(annotationIndex);
        if (page == null) {
            return "";
        }
        // Reads the whole focused text, from offset 0 up to its character count.
        int length = pdfEditor.getFocusCharCount(page.getNativeHandle());
        return pdfEditor.getTextByRange(page.getNativeHandle(), 0, length);
    }

    @Override
    public int[] getSelectionRange() {
        final PDFPage page = currentPage();
        if (page != null) {
            // null when the page is not cached.
            return pdfEditor.getSelection(page);
        }
        return null;
    }

    @Override
    public void invalidateView() {
        // The bounds are truncated to ints for the invalidation rectangle, and hostView must be
        // set.
        RectF r = getLayout().getBounds();
        hostView.postInvalidate((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
    }

    @Override
    public void updateDirtyRect() {
        // Changes dirtyRect itself, so the union lasts until the next reset.
        RectF r = dirtyRect;
        r.union(getLayout().getBounds());
        AnnotationHitTester.invalidatePageRect(
                AnnotationManager.getInstance().getRenderView(), annotationIndex, r, true);
    }

    public void centerAnnotation() {
        scrollIntoView(800);
    }

    /**
     * Color, size and font name are written only when they differ from the current values. Every
     * change sits between setSelection(0, -1) and setSelection(-1, 0), the same pattern setFontSize
     * and setColor use.
     */
    public void applyStyle(float fontsize, int color, String fontname) {
        final RectF clip = getLayout().getBounds();
        dirtyRect.set(clip);
        PDFPage page = currentPage();
        if (page == null) {
            return;
        }
        pdfEditor.setSelection(page.getNativeHandle(), 0, -1);
        if (getColor() != color) {
            pdfEditor.setTextColor(page.getNativeHandle(), color);
        }
        if (getFontSize() != fontsize) {
            pdfEditor.setFontSize(page.getNativeHandle(), fontsize);
        }
        // A null name from the engine always triggers the write; names are compared
        // case-insensitively.
        if (getFontName() == null || !getFontName().equalsIgnoreCase(fontname)) {
            pdfEditor.setFontStyle(page.getNativeHandle(), fontname);
        }
        pdfEditor.setSelection(page.getNativeHandle(), -1, 0);
        notifyChanged();
    }

    public void setOpacity(int opacity) {
        drawer.setState(opacity);
    }

    public void drawContent(Canvas canvas) {
        drawer.draw(canvas);
    }

    public void setHostView(View view) {
        hostView = view;
    }

    public void setListener(EditorCallback callback) {
        listener = callback;
    }

    /**
     * The new view rectangle is converted to page space and written to the engine only when it
     * differs from the current quad. An unchanged selection only resets dirtyRect.
     */
    @Override
    public void onSelectionChanged(QuadPoints selection) {
        PDFPage page = PageCache.getInstance().getPage(annotationIndex);
        if (page == null) {
            return;
        }

        dirtyRect.set(getLayout().getBounds());
        if (!selection.equals(getLayout().getQuadPoints())) {
            pdfEditor.setFocusWriterRect(page, AnnotationHitTester.toPageRect(renderView, annotationIndex, selection.getRect()));
            updateDirtyRect();
            notifyChanged();
        }
    }

    @Override
    public void onHandleMoved(QuadPoints selection, int handleState, MotionEvent e) {
    }

    @Override
    public void onSelectionTouched(QuadPoints selection, MotionEvent e) {
    }

    /**
     * Returns false when the size already matches (exact float comparison) or the page is not
     * cached, and true only after the engine has been told.
     */
    public boolean setFontSize(float size) {
        if (getFontSize() == size) {
            return false;
        }

        dirtyRect.set(getLayout().getBounds());
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }
        pdfEditor.setSelection(page.getNativeHandle(), 0, -1);
        pdfEditor.setFontSize(page.getNativeHandle(), size);
        pdfEditor.setSelection(page.getNativeHandle(), -1, 0);
        notifyChanged();
        updateDirtyRect();
        return true;
    }

    public boolean containsPoint(float x, float y) {
        return getLayout().getBounds().contains(x, y);
    }

    @Override
    public boolean replaceText(int start, int end, String s) {
        // Non-empty text is typed over the range start to end. Empty text deletes that range with
        // the same key press used for a single character. dirtyRect only grows here.
        expandDirtyRect();
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }

        // Key code 8 deletes the selected character
        if (end - start == 1 && TextUtils.isEmpty(s)) {
            pdfEditor.setSelection(page.getNativeHandle(), start, end);
            pdfEditor.onKeyDown(page.getNativeHandle(), 8, 0);
        } else {
            pdfEditor.setSelection(page.getNativeHandle(), start, end);
            if (!TextUtils.isEmpty(s)) {
                pdfEditor.onChars(page.getNativeHandle(), s);
            } else {
                pdfEditor.onKeyDown(page.getNativeHandle(), 8, 0);
            }
        }
        notifyChanged();
        return true;
    }

    /**
     * Forwards the event as a long press and always reports it as handled.
     */
    public boolean handleLongPress(MotionEvent e) {
        gestureHandler.onLongPress(e);
        return true;
    }

    /**
     * Repaints the annotation's bounds only when the gesture handler consumed the scroll.
     */
    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        boolean handled = gestureHandler.onScroll(e1, e2, vx, vy);
        if (handled) {
            invalidateView();
        }
        return handled;
    }

    /**
     * Types the text over the range (0, -1), the same range the style setters select before
     * writing.
     */
    public boolean setText(String text) {
        expandDirtyRect();
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }

        pdfEditor.setSelection(page.getNativeHandle(), 0, -1);
        pdfEditor.onChars(page.getNativeHandle(), text);
        notifyChanged();
        return true;
    }

    /**
     * Asks the engine to save the text with true, then notifies; does nothing when the page is not
     * cached.
     */
    public void commitEdit() {
        PDFPage page = currentPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getLayout().getBounds());
        pdfEditor.saveText(page.getNativeHandle(), true);
        notifyChanged();
    }

    /**
     * Moves the cursor only when the annotation has text and the point lies on a page and inside
     * the annotation's view bounds; the touch is sent in page coordinates.
     */
    public void selectAt(float x, float y) {
        final PDFPage page = currentPage();
        if (page == null || isEmpty()) {
            return;
        }
        final HitTestResult result = AnnotationHitTester.hitTest(renderView, x, y);
        if (result.pageBounds == null) {
            return;
        }
        if (containsPoint(x, y)) {
            pdfEditor.onTouch(page, result.pageX, result.pageY, 0);
            drawer.setState(0);
        }
    }

    /**
     * Same steps as onSelectionChanged, applied when the selection is resized.
     */
    @Override
    public void onSelectionResized(QuadPoints selection) {
        PDFPage page = PageCache.getInstance().getPage(annotationIndex);
        if (page == null) {
            return;
        }
        dirtyRect.set(getLayout().getBounds());
        if (!selection.equals(getLayout().getQuadPoints())) {
            pdfEditor.setFocusWriterRect(page, AnnotationHitTester.toPageRect(renderView, annotationIndex, selection.getRect()));
            updateDirtyRect();
            notifyChanged();
        }
    }

    public boolean handleDown(MotionEvent event) {
        return gestureHandler.onDown(event);
    }

    /**
     * Works like setFontSize: returns false when the color already matches or the page is not
     * cached.
     */
    public boolean setColor(int color) {
        if (getColor() == color) {
            return false;
        }

        dirtyRect.set(getLayout().getBounds());
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }
        pdfEditor.setSelection(page.getNativeHandle(), 0, -1);
        pdfEditor.setTextColor(page.getNativeHandle(), color);
        pdfEditor.setSelection(page.getNativeHandle(), -1, 0);
        notifyChanged();
        updateDirtyRect();
        return true;
    }

    /**
     * Clears engine focus before saving with true; both factories call this after a failed bind.
     */
    public void release() {
        hostView = null;
        drawer.dispose();
        pdfEditor.killEditorFocus();

        DocumentManager.getInstance().saveIfNeeded(true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean handleTouchUp(MotionEvent e) {
        return gestureHandler.onTouchUp(e);
    }

    /**
     * Returns the page's focused free text only when it is of the typewriter type, otherwise null.
     */
    public PDFAnnotation findFreeTextAnnotation() {
        PDFPage page = currentPage();
        if (page == null) {
            return null;
        }
        PDFAnnotation annotation = PDFAnnotation.findFocusFreeText(page);
        if (annotation != null
                && annotation.getType() == PDFAnnotation.AnnotationType.FreeTextTypewriter) {
            return annotation;
        }
        return null;
    }

    /**
     * Refreshes pageLayout from the current focus quad and converts it to view coordinates. When
     * the page has no view bounds or is not cached, the layout is reset and that reset shape is
     * returned instead.
     */
    public SelectionShape getLayout() {
        DebugChecks.checkNotNull(pageLayout);
        final PageBounds pageBounds = AnnotationHitTester.getPageBounds(renderView, annotationIndex);
        final PDFPage page = currentPage();
        if (pageBounds == null || page == null) {
            pageLayout.reset();
            return pageLayout.getShape();
        }

        float[] points = pdfEditor.getFocusQuad(page);
        pageLayout.setPoints(points);
        return pageLayout.toViewShape(renderView);
    }

    public SelectionShape getViewState() {
        return gestureHandler.getShape();
    }

    /**
     * Refills the shared QuadPoints from the engine's bounding box only when both the page and its
     * view bounds exist; otherwise the last values are returned unchanged.
     */
    public QuadPoints getSelection() {
        PageBounds bounds = AnnotationHitTester.getPageBounds(renderView, annotationIndex);
        PDFPage page = currentPage();
        if (page != null && bounds != null) {
            cachedSelection.set(
                    AnnotationHitTester.toViewRect(renderView, bounds, pdfEditor.getBoundingBox(page)));
        }
        return cachedSelection;
    }

    /**
     * Falls back to 0 when the page is not cached, as getFontSize does; getFontName falls back to
     * an empty string.
     */
    public int getColor() {
        PDFPage page = currentPage();
        if (page == null) {
            return 0;
        }
        return pdfEditor.getTextColor(page.getNativeHandle());
    }

    public String getFontName() {
        PDFPage page = currentPage();
        if (page == null) {
            return "";
        }
        return pdfEditor.getFontStyle(page.getNativeHandle());
    }

    public float getFontSize() {
        PDFPage page = currentPage();
        if (page == null) {
            return 0;
        }
        return pdfEditor.getFontSize(page.getNativeHandle());
    }

    public int getAnnotationIndex() {
        return annotationIndex;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Reports the gesture handler's scrolling state.
     */
    public boolean isEditing() {
        return gestureHandler.isScrolling();
    }

    /**
     * A page that is not cached counts as empty.
     */
    public boolean isEmpty() {
        PDFPage page = currentPage();
        if (page == null) {
            return true;
        }
        return pdfEditor.getFocusCharCount(page.getNativeHandle()) <= 0;
    }

    public boolean isTouching() {
        return gestureHandler.isHandleTouched();
    }

    /**
     * Returns false when the page is not cached, otherwise the engine's result.
     */
    @Override
    public boolean setSelection(int start, int end) {
        final PDFPage page = currentPage();
        if (page != null) {
            return pdfEditor.setSelection(page.getNativeHandle(), start, end);
        }
        return false;
    }

    /**
     * Single callback, invoked by notifyChanged after every change.
     */
    public interface EditorCallback {
        void onClosed();
    }
}
