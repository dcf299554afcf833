package cn.norvavio.pdf.reader.annot.edit.model;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;

/**
 * A view point that lies on a page: the page, its layout info, the point in page space and the
 * original view point.
 */
public class HitResult {
    public final PDFPage page;
    public final PageInfo target;
    public final float pageX;
    public final float pageY;
    public final float viewX;
    public final float viewY;

    public HitResult(PDFPage page, PageInfo target, float pageX, float pageY, float viewX, float viewY) {
        this.page = page;
        this.target = target;
        this.pageX = pageX;
        this.pageY = pageY;
        this.viewX = viewX;
        this.viewY = viewY;
    }
}
