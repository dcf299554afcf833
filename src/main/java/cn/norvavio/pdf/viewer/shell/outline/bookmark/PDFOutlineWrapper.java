/*
 * A thin wrapper that exposes a PDFOutline's destination, title, name matching and child check to
 * the bookmark list, forwarding each call unchanged.
 */
package cn.norvavio.pdf.viewer.shell.outline.bookmark;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

public final class PDFOutlineWrapper {
    private final PDFOutline outline;

    public PDFOutlineWrapper(PDFOutline outline) {
        this.outline = outline;
    }

    public PDFDestination getDestination() {
        return outline.getDestination();
    }

    public boolean matchesName(String name) {
        return outline.matchesName(name);
    }

    public String getTitle() {
        return outline.getTitle();
    }

    public boolean hasChildren() {
        return outline.hasChildren();
    }

}
