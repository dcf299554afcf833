/*
 * Drives the native text and typewriter editor for one document handle, registered with native
 * code at construction and unregistered by release. Input arrives as touches, key presses and
 * character strings. Most calls take an action number or a page handle, and the ones that need the
 * document handle do nothing or return false once release has zeroed it. Geometry read back from
 * native code is in page space: rects are mapped through the page matrix, and quads pass first
 * through a native focus matrix and then the page matrix in transformPoint.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public class PDFEditor {

    /**
     * Zero after release; hasHandle tests it against zero, while setDocStatus also requires it to
     * be positive.
     */
    private long nativeHandle = 0;

    /**
     * Registration happens here, so each PDFEditor needs a matching release to unregister the same
     * handle.
     */
    public PDFEditor(long editHandle) {
        nativeHandle = editHandle;
        register();
    }

    public void onChars(long actionNo, String unicodeText) {
        if (!hasHandle()) {
            return;
        }
        native_onChars(nativeHandle, actionNo, unicodeText);
    }

    /**
     * redo, undo and canUndo take no handle and keep calling native code after release.
     */
    public void redo() {
        native_redo();
    }

    public void undo() {
        native_undo();
    }

    @Deprecated
    public int getSelectionStart(PDFPage page) {
        // getSelection never returns null, so this is always results[0].
        int[] results = getSelection(page);
        return null != results ? results[0] : 0;
    }

    public int[] getSelection(PDFPage page) {
        // Starts as {0, 0}, so the result is defined even if native code writes nothing.
        int[] results = {0, 0};
        native_getSelection(page.getNativeHandle(), results);
        return results;
    }

    public boolean setSelection(long actionNo, int nNormalized, int nSelected) {
        return native_setSelection(actionNo, nNormalized, nSelected);
    }

    public boolean canUndo() {
        return native_canUndo();
    }

    public boolean saveWriter(long actionNo, boolean finished) {
        if (!hasHandle()) {
            return false;
        }

        return native_saveWriter(nativeHandle, actionNo, finished);
    }

    public int getTextEditorCount(long docHandle) {
        return native_getTextEditorCount(docHandle);
    }

    /**
     * @return 四个角的坐标，依次为左上、右上、右下、左下，每个角两个值
     */
    public float[] getTextEditorRect(PDFPage page, int index, RectF rect) {
        float[] matrixPtr = new float[9];
        // The native call fills both the caller's rect and a 3x3 focus matrix, which
        // transformCorners applies before the page matrix.
        native_getTextEditorRect(page.getNativeHandle(), index, rect, matrixPtr);
        return transformCorners(page, rect, matrixPtr);
    }

    public boolean onTouch(PDFPage page, float x, float y, int count) {
        // Short-circuit: the up event is sent only when the down event returned true.
        return touchDown(page, x, y, count) && onTouchUp(page, x, y);
    }

    public boolean onTouchOnAnnotation(PDFAnnotation annot) {
        return native_onTouchOnAnnotation(annot.getPage().getNativeHandle(), annot.getPointer());
    }

    public void getCaretRect(PDFPage page, RectF rect) {
        // Unlike getCaretQuad, only the page matrix is applied here, with no focus matrix, and the
        // caller's rect is overwritten.
        native_getCaretInfo(page.getNativeHandle(), rect);
        page.getMatrix().mapRect(rect);
    }

    public float[] getCaretQuad(PDFPage page) {
        RectF focusViewRect = new RectF();
        float[] matrixPtr = new float[9];
        native_getFocusMatrix(page.getNativeHandle(), matrixPtr);
        native_getCaretInfo(page.getNativeHandle(), focusViewRect);
        // 光标是一条极细的线，保证分析方法能够获取4个有效点
        focusViewRect.right += 1;
        return transformCorners(page, focusViewRect, matrixPtr);
    }

    public boolean onKeyDown(long actionNo, int keyCode, int metaState) {
        if (!hasHandle()) {
            return false;
        }
        return native_onKeyDown(nativeHandle, actionNo, keyCode, metaState);
    }

    public boolean saveText(long actionNo, boolean finished) {
        if (!hasHandle()) {
            return false;
        }
        return native_saveText(nativeHandle, actionNo, finished);
    }

    public void loadFontsFromDir(String fontFolderPath) {
        native_loadFontsFromDir(fontFolderPath);
    }

    public float getFontSize(long actionNo) {
        return native_getFontSize(actionNo);
    }

    public boolean setFontSize(long actionNo, float fontSize) {
        return native_setFontSize(actionNo, fontSize);
    }

    public String getFontStyle(long actionNo) {
        return native_getFontStyle(actionNo);
    }

    public boolean setFontStyle(long actionNo, String fontName) {
        return native_setFontStyle(actionNo, fontName);
    }

    public int getTextColor(long actionNo) {
        return native_getTextColor(actionNo);
    }

    public boolean setTextColor(long actionNo, int textColor) {
        return native_setTextColor(actionNo, textColor);
    }

    public boolean setCaretIndex(PDFPage page, int offset) {
        return native_setCaretIndex(page.getNativeHandle(), offset);
    }

    public void delete(long actionNo) {
        native_delete(actionNo);
    }

    public String getTextByRange(long actionNo, int start, int end) {
        return native_getTextByRange(actionNo, start, end);
    }

    public boolean killEditorFocus() {
        if (!hasHandle()) {
            return false;
        }
        return native_killEditorFocus(nativeHandle);
    }

    public boolean killFormFocus() {
        if (!hasHandle()) {
            return false;
        }
        return native_killFormFocus(nativeHandle);
    }

    /**
     * 设置当前文档状态
     */
    public boolean setDocStatus(int flag) {
        // A handle that is zero or negative returns false without calling native code.
        return nativeHandle > 0 && native_setDocStatus(nativeHandle, flag);
    }

    private boolean hasHandle() {
        return nativeHandle != 0;
    }

    public void getFocusRect(PDFPage page, RectF focusRect) {
        // For a null or invalid page, focusRect is returned to the caller unchanged.
        if (page == null || !page.isValid()) {
            return;
        }

        native_getFocusRect(page.getNativeHandle(), focusRect);

        page.getMatrix().mapRect(focusRect);
    }

    /**
     * The focused editor's box, mapped through the page matrix like getFocusRect.
     */
    public RectF getBoundingBox(PDFPage page) {
        RectF box = new RectF();
        // When page is null or invalid, the box comes back as an empty RectF at the origin.
        getFocusRect(page, box);
        return box;
    }

    /**
     * Keeps the typewriter edits made since editing began.
     */
    public void commitChanges() {
        if (!hasHandle()) {
            return;
        }
        native_commitChanges(nativeHandle);
    }

    /**
     * Whether typewriter edits are pending.
     */
    public boolean hasChanges() {
        return hasHandle() && native_hasChanges(nativeHandle);
    }

    /**
     * Drops the typewriter edits made since editing began.
     */
    public void discardChanges() {
        if (!hasHandle()) {
            return;
        }
        native_discardChanges(nativeHandle);
    }

    private native void native_commitChanges(long handle);

    private native boolean native_hasChanges(long handle);

    private native void native_discardChanges(long handle);

    public int getFocusCharCount(long actionNo) {
        return native_getFocusCharCount(actionNo);
    }

    private boolean isValidRect(RectF focusViewRect) {
        // Any edge exactly equal to 0 counts as invalid, so a focus box that starts at x = 0 is
        // rejected too.
        return null != focusViewRect
                && 0 != focusViewRect.left && 0 != focusViewRect.right
                && 0 != focusViewRect.top && 0 != focusViewRect.bottom;
    }

    public boolean setFocusWriterRect(PDFPage page, RectF newRect) {
        RectF pageRect = new RectF();
        // newRect is in the page matrix's output space; the inverted matrix takes it back to page
        // space before native code sees it.
        page.getInvertedMatrix().mapRect(pageRect, newRect);
        return native_setFocusWriterRect(page.getNativeHandle(), pageRect);
    }

    public float[] getFocusQuad(PDFPage page) {
        // Two failure results: a null or invalid page gives eight zeros, while a focus rect with a
        // zero edge gives null, so callers must handle both.
        if (null != page && page.isValid()) {
            RectF focusViewRect = new RectF();
            native_getFocusRect(page.getNativeHandle(), focusViewRect);
            if (!isValidRect(focusViewRect)) {
                return null;
            }
            float[] matrixPtr = new float[9];
            native_getFocusMatrix(page.getNativeHandle(), matrixPtr);
            return transformCorners(page, focusViewRect, matrixPtr);
        }
        return new float[8];
    }

    public boolean touchDown(PDFPage page, float x, float y, int count) {
        if (!hasHandle()) {
            return false;
        }
        // Both the document handle and the page handle go to native code; after release this
        // returns false.
        return native_onTouchDown(nativeHandle, page.getNativeHandle(), x, y, count);
    }

    public boolean onTouchUp(PDFPage page, float x, float y) {
        if (!hasHandle()) {
            return false;
        }
        return native_onTouchUp(nativeHandle, page.getNativeHandle(), x, y);
    }

    public void release() {
        // A second call sees a zero handle and returns; PDFDocument.closeDocument calls this
        // before dispose.
        if (!hasHandle()) {
            return;
        }
        native_unregister(nativeHandle);
        nativeHandle = 0;
    }

    public void dispose() {
        // Takes no handle; PDFDocument calls it right after release when closing.
        native_dispose();
    }

    private void register() {
        native_register(nativeHandle);
    }

    /**
     * 变换矩形的四个角，依次为左上、右上、右下、左下
     */
    private float[] transformCorners(PDFPage page, RectF rect, float[] matrixPtr) {
        // Each corner is transformed on its own, so rotation or skew in either matrix gives a true
        // quadrilateral rather than an axis-aligned box.
        float[] ltPt = transformPoint(page, matrixPtr, rect.left, rect.top);

        float[] rtPt = transformPoint(page, matrixPtr, rect.right, rect.top);

        float[] rbPt = transformPoint(page, matrixPtr, rect.right, rect.bottom);

        float[] lbPt = transformPoint(page, matrixPtr, rect.left, rect.bottom);

        float[] quadPoints = new float[8];
        quadPoints[0] = ltPt[0];
        quadPoints[1] = ltPt[1];

        quadPoints[2] = rtPt[0];
        quadPoints[3] = rtPt[1];

        quadPoints[4] = rbPt[0];
        quadPoints[5] = rbPt[1];

        quadPoints[6] = lbPt[0];
        quadPoints[7] = lbPt[1];

        return quadPoints;
    }

    /**
     * matrixPtr为3x3矩阵：[0][1][3][4]为线性部分，[6][7]为平移量；
     * 变换后的点再经页面矩阵映射
     */
    private float[] transformPoint(PDFPage page, float[] matrixPtr, float x, float y) {
        float[] point = new float[2];
        // Example: matrixPtr {2,0,0, 0,2,0, 10,5,1} maps (3,4) to (16,13) before the page matrix.
        // Translation sits at [6] and [7], so this array is not in the order
        // android.graphics.Matrix.setValues expects, where translation is at [2] and [5].
        point[0] = matrixPtr[0] * x + matrixPtr[3] * y + matrixPtr[6];
        point[1] = matrixPtr[1] * x + matrixPtr[4] * y + matrixPtr[7];

        Matrix matrix = page.getMatrix();
        // mapPoints transforms the array in place, so point holds the page matrix's output
        // coordinates once this returns.
        matrix.mapPoints(point);
        return point;
    }

    private native boolean native_redo();

    private native boolean native_undo();

    private native boolean native_onChars(long nativeHandle, long actionNo, String unicodeText);

    private native boolean native_saveText(long nativeHandle, long actionNo, boolean finished);

    private native boolean native_saveWriter(long nativeHandle, long actionNo, boolean finished);

    private native int native_getTextEditorCount(long docHandle);

    private native boolean native_getTextEditorRect(long docHandle, int index, RectF rect, float[] matrixPtr);

    private native boolean native_onKeyDown(long docHandle, long actionNo, int keyCode, int metaState);

    private native float native_getFontSize(long actionNo);

    private native boolean native_setFontSize(long actionNo, float fontSize);

    private native String native_getFontStyle(long actionNo);

    private native boolean native_setFontStyle(long actionNo, String fontName);

    private native int native_getTextColor(long actionNo);

    private native boolean native_setTextColor(long actionNo, int textColor);

    private native boolean native_delete(long actionNo);

    private native String native_getTextByRange(long actionNo, int start, int end);

    private native boolean native_setSelection(long actionNo, int nNormalized, int nSelected);

    private native boolean native_getSelection(long actionNo, int[] results);

    private native boolean native_canUndo();

    private native boolean native_setDocStatus(long docHandle, int flag);

    private native int native_getFocusCharCount(long docHandle);

    private native boolean native_getFocusRect(long docHandle, RectF rect);

    private native boolean native_getFocusMatrix(long docHandle, float[] matrixPtr);

    private native boolean native_killEditorFocus(long docHandle);

    private native boolean native_killFormFocus(long docHandle);

    private native boolean native_setFocusWriterRect(long docHandle, RectF rect);

    private native boolean native_onTouchDown(long docHandle, long actionNo, float x, float y, int count);

    private native boolean native_onTouchUp(long docHandle, long actionNo, float x, float y);

    private native boolean native_register(long editHandle);

    private native boolean native_unregister(long editHandle);

    private native boolean native_dispose();

    private native boolean native_onTouchOnAnnotation(long pageHandle, long annotHandle);

    private native boolean native_loadFontsFromDir(String fontFolderPath);

    private native boolean native_setCaretIndex(long pageHandle, int offset);

    private native boolean native_getCaretInfo(long pageHandle, RectF rect);
}
