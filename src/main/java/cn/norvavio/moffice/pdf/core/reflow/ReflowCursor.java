package cn.norvavio.moffice.pdf.core.reflow;

import java.util.ArrayList;

/**
 * A position in reflowed text and the range shown from it. Pages count from 1 and sub-pages from
 * 0. The range runs from (startPage, startSubPage) to (endPage, endSubPage); for each page in it the
 * cursor keeps a PageItem (its sub-page count and where it starts on screen), and segments record
 * the lines laid out so far.
 */
public class ReflowCursor {
    private final int pageNumber;
    private final float offset;
    private int startPage;
    private int startSubPage;
    private int endPage;
    private int endSubPage;
    private final ArrayList<PageItem> pages = new ArrayList<>();
    private final ArrayList<Segment> segments = new ArrayList<>();

    /**
     * A cursor at page pageNumber, offset pixels into it; its range is that page alone.
     */
    public ReflowCursor(int pageNumber, float offset) {
        this.pageNumber = pageNumber;
        this.offset = offset;
        this.startPage = pageNumber;
        this.endPage = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /** 0-based index of the cursor's page. */
    public int getPageIndex() {
        return pageNumber - 1;
    }

    public float getOffset() {
        return offset;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getStartSubPage() {
        return startSubPage;
    }

    public void setStartSubPage(int startSubPage) {
        this.startSubPage = startSubPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public int getEndSubPage() {
        return endSubPage;
    }

    public void setEndSubPage(int endSubPage) {
        this.endSubPage = endSubPage;
    }

    /** Number of pages the range has items for. */
    public int getPageCount() {
        return pages.size();
    }

    public void addPage(PageItem item) {
        pages.add(item);
    }

    /** The item of the i-th page of the range (0 is the start page). */
    public PageItem getPageItem(int i) {
        return pages.get(i);
    }

    public PageItem getPageInfo(int i) {
        return getPageItem(i);
    }

    /** The item of the end page, or an empty one when the range has no items. */
    public PageItem getEndPageInfo() {
        return pages.isEmpty() ? new PageItem(endPage, 0, 0) : pages.get(pages.size() - 1);
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public Segment getSegment(int i) {
        return segments.get(i);
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    /**
     * One page of the range: its number, how many sub-pages its reflow has, and its offset from the
     * top of the shown area.
     */
    public static class PageItem {
        public final int pageNumber;
        public final int subPageCount;
        public final float offset;

        public PageItem(int pageNumber, int subPageCount, float offset) {
            this.pageNumber = pageNumber;
            this.subPageCount = subPageCount;
            this.offset = offset;
        }
    }

    /**
     * One laid-out line: the page and sub-page it belongs to and its vertical offset in the page.
     */
    public static class Segment {
        public final int pageIndex;
        public final int subPageIndex;
        public final float offsetY;

        public Segment(int pageIndex, int subPageIndex, float offsetY) {
            this.pageIndex = pageIndex;
            this.subPageIndex = subPageIndex;
            this.offsetY = offsetY;
        }
    }
}
