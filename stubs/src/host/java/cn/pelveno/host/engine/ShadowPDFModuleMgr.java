package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;

/**
 * Stands in for the native PDF engine (kwopdf, with OpenCV's libraries) under Robolectric: the
 * module manager's static initializer loads no native library, and initializing the module just
 * hands back a module handle.
 */
@Implements(value = PDFModuleMgr.class, isInAndroidSdk = false)
public class ShadowPDFModuleMgr {
    @RealObject
    private PDFModuleMgr realObject;

    @Implementation
    protected static void __staticInitializer__() {
        // no System.loadLibrary: the engine's work is done on the host side
    }

    @Implementation
    protected int native_initialize() {
        long handle = Engine.register(new Object());
        ReflectionHelpers.setField(realObject, "mNativePdfModule", handle);
        return 0;
    }

    @Implementation
    protected int native_finalize(long nativePdfModule) {
        Engine.release(nativePdfModule);
        return 0;
    }
}
