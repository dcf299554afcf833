/*
 * Forwards form-filling actions to native code: touches, key presses, characters, focus loss,
 * choice-list data and check boxes. Most calls pass a fill handle with either a page's native
 * handle or a field handle. They turn the native int into a boolean where 1 means true, while
 * getType and getCheckBoxType return the raw value. addCheckBox first maps the given rectangle
 * through the page's matrix before handing it over.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

public class PDFFill {
    private native int native_initFill(long pageHandle);

    private native int native_onTouchDown(long fillHandle, long pageHandle, float x, float y);

    private native int native_onTouchUp(long fillHandle, long pageHandle, float x, float y);

    private native int native_onKeyDown(long fillHandle, long fieldHandle, int nKeyCode, int nFlag);

    private native int native_getType(long fillHandle, long pageHandle, float x, float y);

    private native int native_killFocus(long fillHandle);

    private native int native_onChar(long fillHandle, long fieldHandle, int nChar, int nFlag);

    private native String[] native_getSpinnerData(long fillHandle, long fieldHandle);

    private native int native_setSpinnerIndex(long fillHandle, long fieldHandle, int nIndex);

    /**
     * Unlike the other calls, this one takes the fill handle as an int.
     */
    private native int native_addCheckBox(String name, long page, RectF rect, int fillHandle, int fieldType,
                                          boolean bUpdate);

    private native int native_isCheckBoxChecked(long fillHandle, long fieldHandle);

    private native int native_getCheckBoxType(long fillHandle, long fieldHandle);

    public void initFill(long page) {
        // The native status is discarded.
        native_initFill(page);
    }

    public boolean onTouchDown(long fillHandle, PDFPage page, float x, float y) {
        return native_onTouchDown(fillHandle, page.getNativeHandle(), x, y) == 1;
    }

    public boolean onTouchUp(long fillHandle, PDFPage page, float x, float y) {
        return native_onTouchUp(fillHandle, page.getNativeHandle(), x, y) == 1;
    }

    public boolean onKeyDown(long fillHandle, long fieldHandle, int nKeyCode) {
        // The flag argument is always 0 here, as it is in onChar.
        return native_onKeyDown(fillHandle, fieldHandle, nKeyCode, 0) == 1;
    }

    public int getType(long fillHandle, PDFPage page, float x, float y) {
        return native_getType(fillHandle, page.getNativeHandle(), x, y);
    }

    public boolean killFocus(long fillHandle) {
        return native_killFocus(fillHandle) == 1;
    }

    public void onChar(long fillHandle, long fieldHandle, int nChar) {
        native_onChar(fillHandle, fieldHandle, nChar, 0);
    }

    public String[] getSpinnerData(long fillHandle, long fieldHandle) {
        return native_getSpinnerData(fillHandle, fieldHandle);
    }

    public void setSpinnerIndex(long fillHandle, long fieldHandle, int nIndex) {
        // The native result is ignored, so a failed index change is not reported to the caller.
        native_setSpinnerIndex(fillHandle, fieldHandle, nIndex);
    }

    public boolean addCheckBox(String name, PDFPage page, RectF rect, int fillHandle, int fieldType, boolean bUpdate) {
        // A new rectangle receives the mapped coordinates, so the caller's rect is left unchanged.
        RectF pdfRect = new RectF();
        page.getMatrix().mapRect(pdfRect, rect);
        // Success only when native returns exactly 1; 0 or any other value yields false.
        return native_addCheckBox(name, page.getNativeHandle(), pdfRect, fillHandle, fieldType, bUpdate) == 1;
    }

    public boolean isCheckBoxChecked(long fillHandle, long fieldHandle) {
        return native_isCheckBoxChecked(fillHandle, fieldHandle) == 1;
    }

    public int getCheckBoxType(long fillHandle, long fieldHandle) {
        return native_getCheckBoxType(fillHandle, fieldHandle);
    }
}
