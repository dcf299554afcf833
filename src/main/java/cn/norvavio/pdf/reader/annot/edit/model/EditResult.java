package cn.norvavio.pdf.reader.annot.edit.model;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * What a tap hit on a page: the page and the form editor's edit type at the point.
 */
public class EditResult {
    private PDFPage page;
    private int type;

    public void setPage(PDFPage page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
