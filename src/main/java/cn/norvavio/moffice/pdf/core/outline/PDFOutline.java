package cn.norvavio.moffice.pdf.core.outline;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * One node of the document outline (bookmarks) tree, backed by the engine's outline item. The
 * root node has no title; its children are the top-level entries.
 */
public class PDFOutline {
    private final long handle;
    private final PDFDocument document;

    public PDFOutline(long handle, PDFDocument document) {
        this.handle = handle;
        this.document = document;
    }

    public String getTitle() {
        return native_getTitle(handle);
    }

    public boolean matchesName(String name) {
        return name != null && name.equals(getTitle());
    }

    public boolean hasChildren() {
        return native_hasChildren(handle);
    }

    /**
     * The first child, or null for a leaf.
     */
    public PDFOutline getFirstChild() {
        return wrap(native_getFirstChild(handle));
    }

    /**
     * The next sibling, or null for the last one.
     */
    public PDFOutline getNext() {
        return wrap(native_getNext(handle));
    }

    /**
     * Where the entry points to, or null when it has no destination.
     */
    public PDFDestination getDestination() {
        long dest = native_getDestination(handle);
        return dest == 0 ? null : new PDFDestination(dest, document);
    }

    private PDFOutline wrap(long h) {
        return h == 0 ? null : new PDFOutline(h, document);
    }

    private static native String native_getTitle(long outlineHandle);

    private static native boolean native_hasChildren(long outlineHandle);

    private static native long native_getFirstChild(long outlineHandle);

    private static native long native_getNext(long outlineHandle);

    private static native long native_getDestination(long outlineHandle);
}
