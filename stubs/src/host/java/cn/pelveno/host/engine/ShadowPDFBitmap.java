package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.shared.PDFBitmap;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the engine's own ARGB bitmaps,
 * kept as int arrays.
 */
@Implements(value = PDFBitmap.class, isInAndroidSdk = false)
public class ShadowPDFBitmap {

    @Implementation
    protected static int native_createARGB(int w, int h, NativeHandle handle) {
        if (w <= 0 || h <= 0 || handle == null) {
            return -1;
        }
        handle.set(Engine.register(new int[w * h]));
        return 0;
    }

    @Implementation
    protected void native_dispose(long nativePtr) {
        Engine.release(nativePtr);
    }

    @Implementation
    protected void native_getPixels(long nativePtr, int[] pixels) {
        int[] px = Engine.get(nativePtr, int[].class);
        if (px != null && pixels != null) {
            System.arraycopy(px, 0, pixels, 0, Math.min(px.length, pixels.length));
        }
    }

    @Implementation
    protected void native_eraseColor(long nativePtr, int c) {
        int[] px = Engine.get(nativePtr, int[].class);
        if (px != null) {
            Arrays.fill(px, c);
        }
    }
}
