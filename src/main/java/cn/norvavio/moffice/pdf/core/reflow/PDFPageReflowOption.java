/*
 * Holds one process-wide native render-option object, whose handle startRendering passes to the
 * native render. applyOptions writes a ColorMode's anti-color flag, night flag, background color
 * and font color into it, then returns the handle. Because applyOptions is static synchronized,
 * two writes cannot interleave, but every render shares the same object.
 */
package cn.norvavio.moffice.pdf.core.reflow;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.handle.NativeHandleFactory;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;

class PDFPageReflowOption {
    private static PDFPageReflowOption shared = new PDFPageReflowOption();
    private long handle;

    private PDFPageReflowOption() {
        NativeHandle ppOption = NativeHandleFactory.create();
        native_create(ppOption);
        this.handle = ppOption.value();
    }

    static synchronized long applyOptions(ColorMode mode) {
        shared.setOptions(mode.antiColor(), mode.isNightMode(), mode.getBackColor(), mode.getFontColor());
        return shared.handle;
    }


    private native int native_create(NativeHandle ppOption);

    private void setOptions(boolean enableAntiDec, boolean isNight, int bgcolor, int fgcolor) {
        native_set(this.handle, enableAntiDec, isNight, bgcolor, fgcolor);
    }

    private native void native_set(long option, boolean enableAntiDec, boolean isNight, int backColor, int fontColor);


}
