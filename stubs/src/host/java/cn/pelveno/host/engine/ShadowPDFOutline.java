package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: walking the outline (bookmark)
 * tree of a document with PDFBox. The root has no title.
 */
@Implements(value = PDFOutline.class, isInAndroidSdk = false)
public class ShadowPDFOutline {

    @Implementation
    protected static String native_getTitle(final long outlineHandle) {
        return Engine.call(null, () -> {
            EngineOutline.Node n = EngineOutline.node(outlineHandle);
            return n == null ? null : EngineOutline.title(n);
        });
    }

    @Implementation
    protected static boolean native_hasChildren(final long outlineHandle) {
        return Engine.call(false, () -> {
            EngineOutline.Node n = EngineOutline.node(outlineHandle);
            return n != null && n.node.hasChildren();
        });
    }

    @Implementation
    protected static long native_getFirstChild(final long outlineHandle) {
        return Engine.call(0L, () -> {
            EngineOutline.Node n = EngineOutline.node(outlineHandle);
            return n == null ? 0L : EngineOutline.firstChild(n);
        });
    }

    @Implementation
    protected static long native_getNext(final long outlineHandle) {
        return Engine.call(0L, () -> {
            EngineOutline.Node n = EngineOutline.node(outlineHandle);
            return n == null ? 0L : EngineOutline.next(n);
        });
    }

    @Implementation
    protected static long native_getDestination(final long outlineHandle) {
        return Engine.call(0L, () -> {
            EngineOutline.Node n = EngineOutline.node(outlineHandle);
            return n == null ? 0L : EngineOutline.destination(n);
        });
    }
}
