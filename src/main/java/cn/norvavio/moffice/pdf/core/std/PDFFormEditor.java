/*
 * Forwards form-field input to native code using the document handle it is given, without
 * registering or releasing it. Hit tests and key or character events go straight through, while
 * addCheckBox first maps its rect from view to page space with the page's inverted matrix.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

public class PDFFormEditor {

    private long nativeHandle = 0;

    public PDFFormEditor(long editHandle) {
        nativeHandle = editHandle;
    }

    public int getFieldType(PDFPage page, float x, float y) {
        // The coordinates are passed as given, with no matrix mapping.
        return native_getType(nativeHandle, page.getNativeHandle(), x, y);
    }

    public boolean focusNext(long actionNo) {
        // focusNext and focusPrevious send the same key code and differ only in the last argument,
        // 0 or 1; any non-zero native result counts as handled.
        return native_onKeyDown(nativeHandle, actionNo, 9, 0) != 0;
    }

    public boolean focusPrevious(long actionNo) {
        return native_onKeyDown(nativeHandle, actionNo, 9, 1) != 0;
    }

    public void onChar(long actionNo, int ch) {
        native_onChar(nativeHandle, actionNo, ch, 0);
    }

    public boolean resetValue() {
        return 0 != native_resetValue(nativeHandle);
    }

    public boolean addCheckBox(String name, PDFPage page, RectF rect, int flag, int charCode, boolean checked) {
        RectF pageRect = new RectF();
        page.getInvertedMatrix().mapRect(pageRect, rect);
        // Succeeds only when native code returns exactly 1; charCode is passed in the native
        // call's style slot.
        return 1 == native_addCheckBox(name, page.getNativeHandle(), pageRect, flag, charCode, checked);
    }

    public String[] getSpinnerData(long actionNo) {
        return native_getSpinnerData(nativeHandle, actionNo);
    }

    public void setSpinnerIndex(long actionNo, int index) {
        native_setSpinnerIndex(nativeHandle, actionNo, index);
    }

    private native int native_getType(long nativeHandle, long pageNativeHandle, float x, float y);

    private native int native_onKeyDown(long nativeHandle, long pageNativeHandle, int keyCode, int modifyKey);

    private native int native_resetValue(long docHandle);

    private native int native_onChar(long nativeHandle, long pageNativeHandle, int charCode, int flag);

    private native int native_addCheckBox(String name, long pageHandle, RectF boxRect, int flag, int style, boolean checked);

    private native String[] native_getSpinnerData(long nativeHandle, long actionNo);

    private native int native_setSpinnerIndex(long nativeHandle, long actionNo, int index);
}
