/*
 * Types text onto PDF pages through an EditorDecor control held by the view's render. tapAt
 * hit-tests a view point, closes any open box, adds the editor control and opens it at that point.
 * insertText and deleteBackward edit the box's content. finishInput draws non-blank content into a
 * JPEG, adds it to the target page and removes the control. fillMode and target are shared across
 * these calls. After release drops the view, the public calls return early or do nothing.
 */
package cn.norvavio.pdf.reader.reader.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.fill.input.callback.ResultCallback;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.decor.DecorLayer;
import cn.norvavio.pdf.reader.reader.logic.layout.HitTarget;
import cn.norvavio.pdf.reader.reader.render.Render;
import cn.norvavio.pdf.reader.reader.render.RenderControlType;
import cn.norvavio.pdf.reader.reader.render.decor.EditorDecor;
import cn.norvavio.pdf.reader.reader.render.decor.editor.EditorContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Typing text onto pages: a tap opens an input box on the page, typed text goes into it, and
 * finishing writes the box onto the page.
 */
public class FillMgr {

    private PDFRenderView_Logic view;
    private boolean fillMode;
    /**
     * Page hit from the last tap. finishInput needs it to place the text and then clears it, so
     * text typed without a tap is closed without being written.
     */
    private HitTarget target;

    public FillMgr(PDFRenderView_Logic view) {
        this.view = view;
    }

    private EditorDecor getEditor() {
        Render render = view == null ? null : view.getRender();
        return render == null ? null : (EditorDecor) render.getControl(RenderControlType.EDITOR);
    }

    /**
     * Opens an input box at a view point. Does nothing when the point is on no page.
     */
    public void tapAt(float x, float y) {
        if (view == null || view.getBaseLogic() == null) {
            return;
        }
        HitTarget hit = view.getBaseLogic().hitTest(x, y);
        if (hit == null) {
            return;
        }
        // Any previous box is written to its page first, because target is about to be replaced.
        finishInput();
        target = hit;
        view.getRender().addControl(RenderControlType.EDITOR, DecorLayer.Type.decor_view);
        EditorDecor editor = getEditor();
        if (editor != null) {
            editor.open(x, y);
        }
        fillMode = true;
        showKeyboard();
        view.invalidate();
    }

    /**
     * True when text can be inserted now. Otherwise fill mode is entered and onReady follows, or
     * onCancel when no document is open.
     */
    public boolean prepareInput(final ResultCallback callback) {
        if (view == null || ReaderContext.getInstance().getDocument() == null) {
            callback.onCancel();
            return false;
        }
        if (fillMode && getEditor() != null) {
            return true;
        }
        fillMode = true;
        showKeyboard();
        // onReady is posted rather than called directly, so it runs after this method has returned
        // false.
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onReady(null);
            }
        });
        return false;
    }

    public void insertText(String text) {
        EditorDecor editor = getEditor();
        if (editor == null || editor.getContent() == null || text == null) {
            return;
        }
        editor.getContent().append(text);
        editor.getContent().refresh();
        view.invalidate();
    }

    public void deleteBackward() {
        EditorDecor editor = getEditor();
        if (editor != null && editor.getContent() != null) {
            editor.getContent().deleteLast();
            editor.getContent().refresh();
            view.invalidate();
        }
    }

    /**
     * Writes the typed text onto its page as an image and closes the box. An empty box is just
     * closed.
     */
    public void finishInput() {
        EditorDecor editor = getEditor();
        if (editor == null || view == null) {
            return;
        }
        EditorContent content = editor.getContent();
        // Whitespace-only text counts as empty, so a box holding only spaces is closed without
        // writing anything.
        if (content != null && target != null && content.getText().trim().length() > 0) {
            writeToPage(content);
        }
        view.getRender().removeControl(RenderControlType.EDITOR, DecorLayer.Type.decor_view);
        target = null;
        view.invalidate();
    }

    private void writeToPage(EditorContent content) {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        if (document == null) {
            return;
        }
        PDFPage page = document.getPage(target.page);
        RectF box = content.getBox();
        if (page == null || box.isEmpty()) {
            return;
        }
        // ceil makes the bitmap cover a fractional box: a 120.3 by 40.5 box gives a 121 by 41
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(box.width()), (int) Math.ceil(box.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is filled white because JPEG has no alpha. The translate then puts the box's
        // top-left corner at the bitmap origin.
        canvas.drawColor(Color.WHITE);
        canvas.translate(-box.left, -box.top);
        content.draw(canvas);
        // The box is placed at the tapped page point, at the page scale of the view.
        float scale = view.getScrollMgr().getZoom() * view.getWidth();
        RectF size = new RectF();
        page.copyPageSize(size);
        // ratio converts view pixels to page units. A page 612 wide shown 1080 wide at zoom 1
        // gives about 0.567, so a 100-pixel box becomes about 56.7 page units. A zero scale falls
        // back to 1 so there is no division by zero.
        float ratio = scale <= 0 ? 1 : size.width() / scale;
        // The tapped page point becomes the bottom-left corner, and the box extends right and
        // toward smaller y by its scaled size.
        RectF rect = new RectF(target.pageX, target.pageY - box.height() * ratio,
                target.pageX + box.width() * ratio, target.pageY);
        // The same cache file is used for every write and is overwritten each time.
        File jpeg = new File(view.getContext().getCacheDir(), "fill_input.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A failed write leaves the page unchanged; the finally block still recycles the
            // bitmap.
            return;
        } finally {
            bitmap.recycle();
        }
        // Only a successful add marks the document modified and forces the render to refresh.
        if (page.addJpegImage(jpeg.getAbsolutePath(), rect)) {
            document.markModified();
            view.getRender().refresh(true);
        }
    }

    public void exitFillMode() {
        // The open box is written before fill mode ends, so typed text is not dropped.
        finishInput();
        fillMode = false;
        hideKeyboard();
    }

    private void showKeyboard() {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void hideKeyboard() {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void release() {
        fillMode = false;
        target = null;
        view = null;
    }
}
