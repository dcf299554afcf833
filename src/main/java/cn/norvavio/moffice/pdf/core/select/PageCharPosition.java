/*
 * Value object naming one character as page number, sub-page number and character index, used as
 * the endpoints of text selections; equals and hashCode both use all three fields.
 */
package cn.norvavio.moffice.pdf.core.select;

/**
 * PDF文档中String的index位置
 *
 */
public class PageCharPosition {
    private int pageNum;
    private int subPageNum;
    private int index;

    public PageCharPosition(int pageNum, int index) {
        // -1 marks the absence of a sub-page, so such a position never equals one built with an
        // explicit sub-page 0.
        this(pageNum, -1, index);
    }

    public PageCharPosition(int pageNum, int subPageNum, int index) {
        this.pageNum = pageNum;
        this.subPageNum = subPageNum;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getSubPageNum() {
        return subPageNum;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class, so a subclass instance never equals this one.
        if (obj == null || PageCharPosition.class != obj.getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        PageCharPosition s = (PageCharPosition) obj;
        return (getPageNum() == s.getPageNum())
                && (getSubPageNum() == s.getSubPageNum())
                && (getIndex() == s.getIndex());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; e.g. page 1, sub-page -1, index 5 gives 1*31+1 = 32,
        // then 32*31-1 = 991, then 991*31+5 = 30726.
        int hashcode = 1;
        hashcode = hashcode * 31 + pageNum;
        hashcode = hashcode * 31 + subPageNum;
        hashcode = hashcode * 31 + index;
        return hashcode;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(50);

        sb.append("pagenum : ").append(pageNum);
        sb.append(" subpagenum : ").append(subPageNum);
        sb.append(" index : ").append(index);

        return sb.toString();
    }

}
