package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: opening (with the password
 * step: a protected file opens locked with result -3 and is unlocked by reopenInPassword, which
 * answers -3 again for a wrong password), creating, pages, permissions, outline root and closing
 * of a document, done with PDFBox.
 */
@Implements(value = PDFDocument.class, isInAndroidSdk = false)
public class ShadowPDFDocument {

    @Implementation
    protected static int native_openPDF(final String piUrl, final NativeHandle nativePdfDoc) {
        return Engine.call(EngineDoc.ERROR_FILE, () -> {
            if (piUrl == null) {
                return EngineDoc.ERROR_FILE;
            }
            int[] code = new int[1];
            EngineDoc doc = EngineDoc.open(piUrl, code);
            if (doc != null) {
                nativePdfDoc.set(doc.id);
            }
            return code[0];
        });
    }

    @Implementation
    protected static int native_newPDF(final NativeHandle nativePdfDoc) {
        return Engine.call(-1, () -> {
            nativePdfDoc.set(EngineDoc.createNew().id);
            return 0;
        });
    }

    @Implementation
    protected int native_closePDF(final long docHandle) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            if (doc == null) {
                return -1;
            }
            doc.close();
            return 0;
        });
    }

    @Implementation
    protected int native_reopen(final long docHandle, final String path) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc == null || !doc.isUsable() ? -1 : doc.reopen(path);
        });
    }

    @Implementation
    protected int native_reopenInPassword(final long docHandle, final String password) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc == null ? -1 : doc.unlock(password);
        });
    }

    @Implementation
    protected String native_getUserPassword(final long docHandle) {
        return Engine.call(null, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc == null ? null : doc.password;
        });
    }

    @Implementation
    protected boolean native_isValid(final long docHandle) {
        return Engine.call(false, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc != null && doc.isUsable();
        });
    }

    @Implementation
    protected boolean native_isOwner(final long docHandle) {
        return Engine.call(false, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc != null && doc.isOwner();
        });
    }

    @Implementation
    protected int native_getPermissions(final long docHandle) {
        return Engine.call(0, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc == null || !doc.isUsable() ? 0 : doc.permissions();
        });
    }

    @Implementation
    protected int native_getPageCount(final long docHandle) {
        return Engine.call(0, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            return doc == null ? 0 : doc.pageCount();
        });
    }

    /** 1 for a scanned document: its first page has pictures and no text. */
    @Implementation
    protected int native_isScanner(final long docHandle) {
        return Engine.call(0, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            EnginePage first = doc == null ? null : doc.pageAt(0);
            if (first == null) {
                return 0;
            }
            return first.text().chars.trim().isEmpty() && !first.imageBounds().isEmpty() ? 1 : 0;
        });
    }

    @Implementation
    protected int native_getOutlineRoot(final long docHandle, final NativeHandle nativePdfOutline) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            long root = doc == null || !doc.isUsable() ? 0 : EngineOutline.rootOf(doc);
            if (root == 0) {
                return -1;
            }
            nativePdfOutline.set(root);
            return 0;
        });
    }

    @Implementation
    protected int native_getPage(final long docHandle, final int pageIndex, final NativeHandle nativePage) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            EnginePage page = doc == null ? null : doc.pageAt(pageIndex);
            if (page == null) {
                return -1;
            }
            nativePage.set(page.id);
            return 0;
        });
    }

    @Implementation
    protected int native_newPage(final long docHandle, final NativeHandle nativePage, final int pageIndex,
                                 final double pageWidth, final double pageHeight) {
        return Engine.call(-1, () -> {
            EngineDoc doc = Engine.doc(docHandle);
            if (doc == null || !doc.isUsable() || pageWidth <= 0 || pageHeight <= 0) {
                return -1;
            }
            int at = doc.insertPage(pageIndex, (float) pageWidth, (float) pageHeight);
            nativePage.set(doc.pageAt(at).id);
            return at;
        });
    }
}
