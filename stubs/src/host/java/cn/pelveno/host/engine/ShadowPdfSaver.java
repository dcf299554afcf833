package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.io.PdfSaver;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: writes the whole document, with
 * its pending edits (typed text included), to a file, through PDFBox.
 */
@Implements(value = PdfSaver.class, isInAndroidSdk = false)
public class ShadowPdfSaver {

    @Implementation
    protected static int native_saveDocument(final long docHandle, final String path) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            if (doc == null || !doc.isUsable() || path == null) {
                return -1;
            }
            doc.save(path);
            return 0;
        });
    }
}
