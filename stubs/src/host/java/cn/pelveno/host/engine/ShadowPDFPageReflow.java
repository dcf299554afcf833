package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: reflowing a page is not
 * supported here. Creating a page reflow fails, which the Java side answers as it does for a page
 * the engine cannot reflow (PDFPageReflow.create gives null, the reflow manager throws
 * PdfParseException, which the reflow renderer and selection catch).
 */
@Implements(value = PDFPageReflow.class, isInAndroidSdk = false)
public class ShadowPDFPageReflow {
    private static final int NOT_SUPPORTED = -1;

    @Implementation
    protected static int native_createPageReflow(NativeHandle handle) {
        return NOT_SUPPORTED;
    }

    @Implementation
    protected static int native_close(long handle) {
        return 0;
    }

    @Implementation
    protected boolean native_isValid(long handle) {
        return false;
    }
}
