package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: a destination's 1-based page
 * number, fit type and fit values (display space), as resolved by EngineOutline.
 */
@Implements(value = PDFDestination.class, isInAndroidSdk = false)
public class ShadowPDFDestination {

    @Implementation
    protected static int native_getPageNum(long docHandle, long destHandle) {
        EngineOutline.Dest d = Engine.get(destHandle, EngineOutline.Dest.class);
        return d == null ? 0 : d.pageIndex + 1;
    }

    @Implementation
    protected static int native_getFitType(long docHandle, long destHandle) {
        EngineOutline.Dest d = Engine.get(destHandle, EngineOutline.Dest.class);
        return d == null ? -1 : d.fitType;
    }

    @Implementation
    protected static float[] native_getCoords(long docHandle, long destHandle) {
        EngineOutline.Dest d = Engine.get(destHandle, EngineOutline.Dest.class);
        return d == null ? new float[4] : d.coords.clone();
    }
}
