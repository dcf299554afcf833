/*
 * Draws a text-writing box on one PDF page and passes keyboard and input-method edits, font
 * changes, caret moves and box moves to the shared editor controller for the page at pageIndex.
 * Most methods first fetch the page from PageCache, do nothing when it is absent, then pass the
 * page or its native handle to the controller, and many mark the open document modified. Each time
 * the overlay is drawn, the main-looper handler is asked to redraw again 500 ms later, which makes
 * the caret bar blink. The active flag and handleHit work together for handle dragging:
 * checkHandleHit sets handleHit, dragHandle and clampToRect read it, and finishTouch clears it.
 */
package cn.norvavio.pdf.reader.annot.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.config.AnnotConstants;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotDrawData;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotHitInfo;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotToolState;
import cn.norvavio.pdf.reader.annot.edit.model.HitResult;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.annot.util.PdfInputConnection;
import cn.norvavio.pdf.reader.annot.util.SavedSelectionStore;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.editor.controller.EditorController;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Surface;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

import java.lang.ref.WeakReference;

/**
 * Acts as the view for the box, as the edit target of the input connection, and as a draw-window
 * listener that scrolls the box back into view.
 */
public class FillWriterEditor extends AnnotBaseView implements PdfInputConnection.EditTarget, DrawWindowListener {

    /**
     * When true, drawOverlay also paints the drag handle and checkHandleHit can succeed; text
     * edits and box moves clear it.
     */
    private boolean active;

    /**
     * Set to null in release, so drawOverlay checks it before posting the next redraw.
     */
    private RefreshHandler handler;
    /**
     * Start time of the current blink cycle in milliseconds; 0 means no cycle has started yet.
     */
    private long lastBlinkTime = 0;

    /**
     * Redraws only the render view's dirty region; does nothing when the layout has no surface.
     */
    private void refreshSurface() {
        PDFRenderView_Surface surface = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if(surface == null) {
            return;
        }
        surface.invalidateDirtyRect();
    }

    /**
     * Runs on the main looper and holds the editor only weakly, so a pending redraw message does
     * not keep a released editor reachable.
     */
    public static class RefreshHandler extends Handler {
        private RefreshHandler(FillWriterEditor fillWriterEditor) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(fillWriterEditor);
        }

        private WeakReference<FillWriterEditor> viewRef;

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            } else {
                viewRef.get().refreshSurface();
            }
        }
    }


    /**
     * Scratch path shared by drawGuides and drawMove; each resets it before building the box
     * outline.
     */
    private final Path path = new Path();

    /**
     * Caret rectangle in view coordinates, rebuilt by updateRect on each draw and read later by
     * drawOverlay and checkHandleHit, so hit checks use the caret from the last frame.
     */
    private final RectF rect = new RectF();


    /**
     * Registers with DrawWindowManager; release must be called to remove this listener again.
     */
    public FillWriterEditor(int index, AnnotPageView view) {
        super(index, view);
        handler = new RefreshHandler(this);
        DrawWindowManager.getInstance().addListener(this);
    }

    /**
     * Draws in this order: touch mask, then either only the filled move shape (while dragging
     * without the handle) or the caret overlay followed by the outline. The tool state comes from
     * this view while editing, otherwise from the manager, and nothing more is drawn when that is
     * null.
     */
    private void drawGuides(Canvas canvas) {
        PointF mask = getTouchPoint();
        if (mask != null) {
            drawMask(canvas, mask.x, mask.y);
        }
        if (isDragging() && !getHandleHit()) {
            drawMove(canvas);
            return;
        }
        updateRect();
        drawOverlay(canvas);
        AnnotToolState info;
        if (isEditing()) {
            info = getToolState();
        } else {
            info = AnnotationEditManager.getInstance().getPageInfoForDraw();
            if (info == null) {
                return;
            }
        }
        AnnotHitInfo hit = info.getCurrentInfo();
        // Reset is needed because drawMask and drawOverlay leave their own color and style on the
        // shared paint.
        borderPaint.reset();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
        borderPaint.setStrokeWidth(3f);
        borderPaint.setAlpha(255);
        borderPaint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(hit.topLeft.x, hit.topLeft.y);
        path.lineTo(hit.topRight.x, hit.topRight.y);
        path.lineTo(hit.bottomRight.x, hit.bottomRight.y);
        path.lineTo(hit.bottomLeft.x, hit.bottomLeft.y);
        path.close();
        canvas.drawPath(path, borderPaint);
        borderPaint.setStyle(Paint.Style.FILL);
        // Dots of radius 8 px sit at the midpoints of the left and right edges; for example,
        // topLeft (10,20) and bottomLeft (10,60) give a dot at (10,40).
        canvas.drawCircle((hit.topLeft.x + hit.bottomLeft.x) / 2, (hit.topLeft.y + hit.bottomLeft.y) / 2, 8, borderPaint);
        canvas.drawCircle((hit.topRight.x + hit.bottomRight.x) / 2, (hit.topRight.y + hit.bottomRight.y) / 2, 8, borderPaint);
        // The inner fill covers the axis-aligned bounds and is drawn after the outline and dots,
        // so it paints over them.
        borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_inner_color));
        canvas.drawRect(hit.getBounds(), borderPaint);
    }


    /**
     * Paints a filled circle of radius 40 dp under the touch point (80 px at density 2), then
     * restores the paint's color and style.
     */
    private void drawMask(Canvas canvas, float x, float y) {
        int clr = borderPaint.getColor();
        borderPaint.setColor(ReaderLayoutManager.getInstance().getLayout().getReader().getResources().getColor(R.color.pdf_editor_mask_color));
        Paint.Style st = borderPaint.getStyle();
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, (40 * ScreenInfo.getDensity()), borderPaint);
        borderPaint.setColor(clr);
        borderPaint.setStyle(st);
    }


    /**
     * The handle is a circle below the caret, with its center at bottom + h/3 − 5 and radius h/3.
     * For h = 30 that is a radius of 10 centered 5 px below the bottom.
     */
    private void drawOverlay(Canvas canvas) {
        if (active) {
            borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
            canvas.drawCircle(rect.centerX(), rect.bottom + rect.height() / 3 - 5, rect.height() / 3, borderPaint);
            canvas.drawRect(rect, borderPaint);
        }
        borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
        // Blink trace: at t=0 the cycle starts and the bar is drawn. At 500 ms the elapsed time is
        // neither above 1000 nor below 500, so the bar is hidden. Just past 1000 ms a new cycle
        // starts and the bar shows again.
        if (lastBlinkTime == 0 || System.currentTimeMillis() - lastBlinkTime > 1000) {
            lastBlinkTime = System.currentTimeMillis();
            canvas.drawRect(rect, borderPaint);
        }
        if (System.currentTimeMillis() - lastBlinkTime < 500) {
            canvas.drawRect(rect, borderPaint);
        }
        // Message 0 is only posted when none is pending, so repeated draws keep a single redraw
        // queued.
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }


    /**
     * Grows the rectangle by 20 dp to the right and bottom (60 px at density 3) before asking that
     * page area to refresh; a null or empty rectangle is ignored.
     */
    private void expandRect(RectF rect) {
        if (rect == null || rect.isEmpty()) {
            return;
        }
        rect.right = rect.right + 20 * ScreenInfo.getDensity();
        rect.bottom = rect.bottom + 20 * ScreenInfo.getDensity();
        AnnotationGeometry.refreshPageRect(pageIndex, rect);
    }

    /**
     * While the box is being dragged, fills its four-corner shape with the move color; returns
     * when there is no hit info or it is empty.
     */
    private void drawMove(Canvas canvas) {
        AnnotToolState info = getToolState();
        AnnotHitInfo hit = info.getCurrentInfo();
        if (hit == null || hit.isEmpty()) {
            return;
        }
        borderPaint.reset();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(ReaderLayoutManager.getInstance().getLayout().getReader().getResources().getColor(R.color.pdf_fill_writer_move_color));
        path.reset();
        path.moveTo(hit.topLeft.x, hit.topLeft.y);
        path.lineTo(hit.topRight.x, hit.topRight.y);
        path.lineTo(hit.bottomRight.x, hit.bottomRight.y);
        path.lineTo(hit.bottomLeft.x, hit.bottomLeft.y);
        path.close();
        canvas.drawPath(path, borderPaint);
    }

    /**
     * Stores endY in the fontSize field of the saved selection. Like the two methods below, it
     * reads the saved data first so its other fields are kept, and creates new data when none is
     * saved.
     */
    private void cacheOffsetX(float endY) {
        AnnotDrawData data = SavedSelectionStore.getSavedSelection();
        if (data == null) {
            data = new AnnotDrawData();
        }
        data.fontSize = endY;
        SavedSelectionStore.saveSelection(data);
    }

    private void cacheText(String selectedText) {
        AnnotDrawData data = SavedSelectionStore.getSavedSelection();
        if (data == null) {
            data = new AnnotDrawData();
        }
        data.text = selectedText;
        SavedSelectionStore.saveSelection(data);
    }

    private void cacheIndex(int caretPosition) {
        AnnotDrawData data = SavedSelectionStore.getSavedSelection();
        if (data == null) {
            data = new AnnotDrawData();
        }
        data.index = caretPosition;
        SavedSelectionStore.saveSelection(data);
    }


    /**
     * Gets the caret rectangle from the controller and converts it to view coordinates. Its width
     * becomes scaleRatio times matrix value 0, and its top and bottom are trimmed by a sixth of
     * the height. Because height is read again after top moves, a height of 60 gives top +10, then
     * bottom −50/6 ≈ 8.33, which leaves about 41.67. A failed conversion empties the rectangle.
     */
    private void updateRect() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        AnnotationEditManager.getInstance().getEditorController().getCaretRect(pageimpr, rect);
        RectF newRect = AnnotationGeometry.pageRectToView(getPageInfo(), rect);
        if (newRect == null) {
            rect.setEmpty();
        } else {
            float[] ratios = ((PageNavigator) ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic()).getMatrixValues();
            rect.set(newRect);
            rect.right = rect.left + AnnotConstants.scaleRatio * ratios[0];
            rect.top = rect.top + rect.height() / 6;
            rect.bottom = rect.bottom - rect.height() / 6;
        }
    }

    /**
     * Returns the text from index 0 up to getComposingStart, or null when the page is not cached.
     */
    @Override
    public String getTextBeforeCursor() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return null;
        }
        int length = getComposingStart();
        return AnnotationEditManager.getInstance().getEditorController().getTextAt(pageimpr.getNativeHandle(), 0, length);
    }

    /**
     * Applies the new size only if it stays within 8 to 72 inclusive: 70 + 2 gives 72 and is
     * applied, while 72 + 2 gives 74 and is ignored with no change.
     */
    public void adjustFontSize(float delta) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        float fontSize = AnnotationEditManager.getInstance().getEditorController().getFontSize(pageimpr.getNativeHandle());
        float newSize = fontSize + delta;
        if (newSize < 8 || newSize > 72) return;
        setFontSize(newSize);
        DataStates.getInstance().notifyDismissed();
    }

    @Override
    public void setCursor(int index) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        AnnotationEditManager.getInstance().getEditorController().setCaretIndex(pageimpr, index);
    }

    /**
     * Composing regions are not tracked; the call has no effect.
     */
    @Override
    public void setComposingRegion(int start, int end) {
        return;
    }

    /**
     * Clears active before the page lookup, so the handle hides even when the page is missing. A
     * one-character range with no text selects [start,end) and sends key code 8; for example, 4..5
     * with "" selects index 4. Otherwise it selects the range, then either sets the inserted text
     * after asking for a redraw, or sends key code 8 when there is no text.
     */
    @Override
    public void replaceComposingText(int start, int end, String insertedText) {
        active = false;
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        EditorController editor = AnnotationEditManager.getInstance().getEditorController();
        if (end - start == 1 && TextUtils.isEmpty(insertedText)) {
            editor.setSelection(pageimpr.getNativeHandle(), start, end);
            editor.sendKeyDown(pageimpr.getNativeHandle(), 8);
        } else {
            editor.setSelection(pageimpr.getNativeHandle(), start, end);
            if (!TextUtils.isEmpty(insertedText)) {
                scheduleRedraw();
                editor.setAnnotationText(pageimpr.getNativeHandle(), insertedText);
            } else {
                editor.sendKeyDown(pageimpr.getNativeHandle(), 8);
            }
        }
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }


    /**
     * Uses this box's display rect rather than the pageIndex argument. When the box bottom lies
     * below the new window bottom, it scrolls by the difference minus a sixth of the screen height
     * over 300 ms. For a box bottom of 1500, a window bottom of 1200 and a screen of 1800, that is
     * −600. A window bottom of 0 skips scrolling.
     */
    @Override
    public void onDrawWindowChanged(int pageIndex, RectF newRect, RectF oldRect) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        if (newRect.bottom != 0 && rect.bottom > newRect.bottom) {
            ReaderLayoutManager.getInstance().getLayout().getRenderView().getScrollMgr()
                    .scrollBy(0, newRect.bottom - rect.bottom - ScreenInfo.getScreenHeight() / 6.0F, 300);
        }
    }

    /**
     * Acts only when the moved box differs from its origin. It then moves the writer rect to the
     * new bounds, marks the document modified, clears the guide path, refreshes the page and
     * reselects through onClick. An unchanged move only clears active.
     */
    @Override
    public void onMoveEnd(AnnotHitInfo hit) {
        active = false;
        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return;
        }

        if (!hit.equals(info.getOriginInfo())) {
            PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
            if (pageimpr == null) {
                return;
            }
            AnnotationEditManager.getInstance().getEditorController().setFocusWriterRect(pageimpr, AnnotationGeometry.annotRectToView(getPageInfo(), hit.getBounds()));
            DocumentManager.getInstance().getDocument().markModified();
            guidePath.reset();
            AnnotationGeometry.refreshPage(pageIndex);
            onClick();
        }
    }

    @Override
    public void onHandleMoved(AnnotHitInfo hit, int handleType, MotionEvent event) {
        return;
    }

    /**
     * Empty text or a missing page returns before active is cleared, unlike replaceComposingText,
     * which clears it first.
     */
    @Override
    public void commitString(String text) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null || TextUtils.isEmpty(text)) {
            return;
        }
        active = false;
        scheduleRedraw();
        AnnotationEditManager.getInstance().getEditorController().setAnnotationText(pageimpr.getNativeHandle(), text);
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    /**
     * Takes text from getComposingStart up to the value returned by the controller's getTextColor
     * for this page.
     */
    @Override
    public String getTextAfterCursor() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return null;
        }
        EditorController editor = AnnotationEditManager.getInstance().getEditorController();
        int from = getComposingStart();
        int to = editor.getTextColor(pageimpr.getNativeHandle());
        return editor.getTextAt(pageimpr.getNativeHandle(), from, to);
    }

    /**
     * Passes spacing to the controller's setFontSize for this page.
     */
    public void setFontSpacing(float spacing) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        AnnotationEditManager.getInstance().getEditorController().setFontSize(pageimpr.getNativeHandle(), spacing);
    }

    /**
     * Sends key code 46 once for each count in caretPosition; zero or a negative value sends
     * nothing but still marks the document modified.
     */
    @Override
    public void setSelectionEnd(int caretPosition) {
        active = false;
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        EditorController editor = AnnotationEditManager.getInstance().getEditorController();
        for (int i = 0; i < caretPosition; i++) {
            editor.sendKeyDown(pageimpr.getNativeHandle(), 46);
        }
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    /**
     * Passes only the pairs (0,−1) and (−1,0), or ranges where to > from, to the controller; for
     * example, (3,3) or (5,2) are dropped.
     */
    public void moveCursorRange(int from, int to) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        EditorController editor = AnnotationEditManager.getInstance().getEditorController();
        if ((from == 0 && to == -1) || (from == -1 && to == 0) || to > from) {
            editor.setSelection(pageimpr.getNativeHandle(), from, to);
        }
    }

    /**
     * Ignores bounds; all drawing depends on the box state and caret.
     */
    @Override
    public void drawContent(Canvas canvas, Rect bounds) {
        drawGuides(canvas);
    }


    /**
     * Applies the same bounds check and writer-rect update as onMoveEnd.
     */
    @Override
    public void onEditEnd(AnnotHitInfo hit) {
        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return;
        }

        // Same check as onMoveEnd, but without reselecting or clearing the guide.
        if (!hit.equals(info.getOriginInfo())) {
            PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
            if (pageimpr == null) {
                return;
            }
            AnnotationEditManager.getInstance().getEditorController().setFocusWriterRect(pageimpr, AnnotationGeometry.annotRectToView(getPageInfo(), hit.getBounds()));
            DocumentManager.getInstance().getDocument().markModified();
            AnnotationGeometry.refreshPage(pageIndex);
        }
    }

    /**
     * Sets the title without the (0,−1)/(−1,0) range calls that replaceText uses.
     */
    public void insertText(String text) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        AnnotationEditManager.getInstance().getEditorController().setAnnotationTitle(pageimpr.getNativeHandle(), text);
    }

    /**
     * Returns −1 when the page is not cached, otherwise the controller's edit count for the page.
     */
    @Override
    public int getComposingStart() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return -1;
        }
        return AnnotationEditManager.getInstance().getEditorController().getEditCount(pageimpr);
    }

    /**
     * Captures the focus rect before and after the size change and joins them, so an area that
     * shrank is refreshed too. For example, (0,0,100,20) joined with (0,0,120,24) gives
     * (0,0,120,24), before the 20 dp growth. The size is also stored through cacheOffsetX.
     */
    public void setFontSize(float fontSize) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        RectF oldRect = new RectF();
        AnnotationEditManager.getInstance().getEditorController().getFocusRect(pageimpr, oldRect);
        moveCursorRange(0, -1);
        AnnotationEditManager.getInstance().getEditorController().setFontSize(pageimpr.getNativeHandle(), fontSize);
        moveCursorRange(-1, 0);
        RectF newRect = new RectF();
        AnnotationEditManager.getInstance().getEditorController().getFocusRect(pageimpr, newRect);
        newRect.union(oldRect);
        expandRect(newRect);
        cacheOffsetX(fontSize);
    }

    /**
     * Sends key code 8 once for each count in caretPosition; unlike setSelectionEnd, it does not
     * mark the document modified.
     */
    @Override
    public void setSelectionStart(int caretPosition) {
        active = false;
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        EditorController editor = AnnotationEditManager.getInstance().getEditorController();
        for (int i = 0; i < caretPosition; i++) {
            editor.sendKeyDown(pageimpr.getNativeHandle(), 8);
        }
    }

    /**
     * Applies the font to the whole text, bracketed by the same (0,-1) / (-1,0) range calls as
     * replaceText.
     */
    public void setFontName(String fontName) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null || TextUtils.isEmpty(fontName)) {
            return;
        }
        moveCursorRange(0, -1);
        AnnotationEditManager.getInstance().getEditorController().setFontName(pageimpr.getNativeHandle(), fontName);
        moveCursorRange(-1, 0);
        invalidateRect();
    }

    /**
     * Sets the title between the range calls, refreshes the render, then saves the text to the
     * shared selection store.
     */
    public void replaceText(String text) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        moveCursorRange(0, -1);
        AnnotationEditManager.getInstance().getEditorController().setAnnotationTitle(pageimpr.getNativeHandle(), text);
        moveCursorRange(-1, 0);
        AnnotationGeometry.refreshRender();
        cacheText(text);
    }

    /**
     * Returns the point clamped inside the origin bounds inset by matrix value 0, with twice that
     * inset on the right. For bounds (100,100,300,200) and an inset of 2, the limits become
     * (102,102,296,198), so x = 50 becomes 102. While the handle is held, y is first raised by the
     * content height. The input is returned unchanged when there is no page info.
     */
    public float[] clampToRect(float x, float y) {
        float[] xy = new float[]{x, y};
        float offset = ((PageNavigator) ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic()).getMatrixValues()[0];
        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return xy;
        }
        RectF rectF = new RectF(info.getOriginInfo().getBounds());
        rectF.left += offset;
        rectF.right -= 2 * offset;
        rectF.top += offset;
        rectF.bottom -= offset;
        RectF formRect = AnnotationEditManager.getInstance().getCaretQuad().getContentRect();
        if (handleHit) {
            y -= formRect.height();
        }
        if (x < rectF.left) x = rectF.left;
        if (x > rectF.right) x = rectF.right;
        if (y < rectF.top) y = rectF.top;
        if (y > rectF.bottom) y = rectF.bottom;
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    @Override
    public void onSelectionPressed() {
        refreshMenu();
    }


    /**
     * Clamps the point, maps it to page coordinates, and asks the controller to hit-test there; a
     * point off any page is ignored.
     */
    public void moveTo(float x, float y) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        float[] xy = clampToRect(x, y);
        HitResult res = AnnotationGeometry.hitTestPage(xy[0], xy[1]);
        if (res != null) {
            AnnotationEditManager.getInstance().getEditorController().hitTest(pageimpr, res.pageX, res.pageY);
        }
    }

    /**
     * Forwards alignment to the controller's setTextColor for this page.
     */
    public void setAlignment(int alignment) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        AnnotationEditManager.getInstance().getEditorController().setTextColor(pageimpr.getNativeHandle(), alignment);
    }

    public void setActive(boolean flag) {
        this.active = flag;
    }

    /**
     * Pending edits are flushed by refreshing the focus area.
     */
    @Override
    public void flushPendingEdits() {
        invalidateRect();
    }

    /**
     * Calls setTextColor with position between the range calls, refreshes the focus area and saves
     * position as the cached index.
     */
    public void deleteChars(int position) {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        moveCursorRange(0, -1);
        AnnotationEditManager.getInstance().getEditorController().setTextColor(pageimpr.getNativeHandle(), position);
        moveCursorRange(-1, 0);
        invalidateRect();
        cacheIndex(position);
    }

    /**
     * True while the current touch started on the drag handle; cleared in finishTouch.
     */
    private boolean handleHit;

    /**
     * Tests the point against a spot half the caret height below the caret's bottom center. It
     * hits when the squared distance is at most 2·(20 dp)², about 28.3 dp; at density 2 the limit
     * is 3200, roughly 56.6 px. While inactive it returns false and leaves handleHit unchanged.
     */
    public boolean checkHandleHit(float x, float y) {
        if (!active) {
            return false;
        }
        float canvasX = rect.centerX();
        float canvasY = rect.bottom + rect.height() / 2;
        double dist = Math.pow(canvasX - x, 2) + Math.pow(canvasY - y, 2);
        handleHit = dist <= Math.pow(20 * ScreenInfo.getDensity(), 2) * 2;
        return handleHit;
    }

    /**
     * Shrinks the font by 2 through the 8–72 range check.
     */
    @Override
    public void shrink() {
        adjustFontSize(-2f);
    }

    /**
     * Returns true when the handle drag is handled, including when the point maps to no page.
     * Returns false when not active, when no handle is held, or when the page is not cached.
     */
    public boolean dragHandle(float x, float y) {
        if (active && handleHit) {
            PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
            if (pageimpr == null) {
                return false;
            }
            float[] xy = clampToRect(x, y);
            HitResult res = AnnotationGeometry.hitTestPage(xy[0], xy[1]);
            if (res == null) {
                return true;
            }
            return AnnotationEditManager.getInstance().getEditorController().hitTest(pageimpr, res.pageX, res.pageY);
        }
        return false;
    }

    /**
     * Calls the controller's deleteObject with this page's native handle.
     */
    @Override
    public void commit() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        AnnotationEditManager.getInstance().getEditorController().deleteObject(pageimpr.getNativeHandle());
    }

    /**
     * Unregisters the listener and drops queued redraws. Setting handler to null stops drawOverlay
     * from posting new ones after release.
     */
    @Override
    public void release() {
        super.release();
        DrawWindowManager.getInstance().removeListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        DataStates.getInstance().setSelected(false);
    }

    /**
     * Returns an empty rectangle when the page is not cached, otherwise the controller's focus
     * rect.
     */
    @Override
    public RectF getBounds() {
        RectF bounds = new RectF();
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return bounds;
        }
        AnnotationEditManager.getInstance().getEditorController().getFocusRect(pageimpr, bounds);
        return bounds;
    }

    /**
     * Null when the manager has no page info; otherwise the current box bounds.
     */
    @Override
    public RectF getDisplayRect() {
        AnnotToolState info = AnnotationEditManager.getInstance().getPageInfoForDraw();
        if (info == null) {
            return null;
        }
        return info.getCurrentInfo().getBounds();
    }

    /**
     * Grows the font by 2 through the same 8–72 check.
     */
    @Override
    public void grow() {
        adjustFontSize(2f);
    }

    /**
     * Marks the box selected and asks for a redraw.
     */
    @Override
    public void onClick() {
        DataStates.getInstance().setSelected(true);
        scheduleRedraw();
    }

    /**
     * Clears the handle state and restarts the input method on the render view, so the keyboard
     * starts a new input session.
     */
    @Override
    public boolean finishTouch() {
        handleHit = false;
        View renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (renderView != null) {
            InputMethodManager imm = (InputMethodManager) renderView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(renderView);
            }
        }
        return super.finishTouch();
    }

    /**
     * Refreshes the focus rect area grown by 20 dp.
     */
    @Override
    public void invalidateRect() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return;
        }
        RectF rectF = new RectF();
        AnnotationEditManager.getInstance().getEditorController().getFocusRect(pageimpr, rectF);
        expandRect(rectF);
    }

    /**
     * Redraws the render view's dirty region on layout, like refreshSurface.
     */
    @Override
    public void onLayout() {
        PDFRenderView_Surface surface = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if(surface == null) {
            return;
        }
        surface.invalidateDirtyRect();
    }

    /**
     * Returns the cached page's native handle, or 0 when the page is not cached.
     */
    public long handleNullPage() {
        PDFPage pageimpr = PageCache.getInstance().getPage(pageIndex);
        if (pageimpr == null) {
            return 0;
        }
        return pageimpr.getNativeHandle();
    }

    /**
     * Exposes handleHit so drawGuides can choose the move drawing only when the handle is not
     * held.
     */
    public boolean getHandleHit() {
        return handleHit;
    }
}
