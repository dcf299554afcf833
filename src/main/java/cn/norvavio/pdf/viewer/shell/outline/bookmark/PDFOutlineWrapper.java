package cn.norvavio.pdf.viewer.shell.outline.bookmark;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

/**
 * Read-only view over one bookmark entry returned by OutlineLoader.getBookmarks().
 */
public final class PDFOutlineWrapper {
    private final PDFOutline outline;

    public PDFOutlineWrapper(PDFOutline outline) {
        this.outline = outline;
    }

    public PDFDestination getDestination() {
        return outline.a();
    }

    public boolean matchesName(String name) {
        return outline.a(name);
    }

    public String getTitle() {
        return outline.f();
    }

    public boolean hasChildren() {
        return outline.h();
    }

}
