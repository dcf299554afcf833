package cn.norvavio.pdf.reader.reader.logic.layout;

/**
 * A point on a page: the 1-based page and the position in page units.
 */
public class HitTarget {
    public final int page;
    public final float pageX;
    public final float pageY;

    public HitTarget(int page, float pageX, float pageY) {
        this.page = page;
        this.pageX = pageX;
        this.pageY = pageY;
    }
}
