/*
 * Navigates reflowed content of one document page by page. getOrCreateReflow reuses a cached
 * PDFPageReflow, or creates and lays out a new one. moveForward and moveBackward step a
 * ReflowCursor across sub-pages and pages, and canAdvance and hasMoreContent test whether a step
 * is possible. openSinglePage keeps its own reflow outside the cache. dispose closes the cached
 * reflows and stops later creation under the cache's monitor.
 */
package cn.norvavio.moffice.pdf.core.reflow;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.exception.PdfParseException;
import app.debug.DebugChecks;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PageReflowManager {
    private PDFDocument document;
    private PageReflowCache reflowCache;
    private boolean disposed;
    private ReflowParams options;
    /**
     * Not stored in the cache. openSinglePage and closeCurrentReflow close it.
     */
    private PDFPageReflow currentReflow;

    public PageReflowManager(PDFDocument document, PageReflowCache reflowCahce, ReflowParams options) {
        this.document = document;
        this.reflowCache = reflowCahce;
        this.options = options;
    }

    public PDFPageReflow getReflow(int pageNumber) {
        return this.reflowCache.getReflow(pageNumber);
    }

    /**
     * Any earlier single-page reflow is closed first, so at most one exists. zoom is passed as the
     * reflow's x offset, with reset false. A failed create throws PdfParseException.
     */
    public PDFPageReflow openSinglePage(int pageNumber, float zoom) {
        if (this.currentReflow != null) {
            this.currentReflow.close();
            this.currentReflow = null;
        }
        this.currentReflow = PDFPageReflow.create(this.document, pageNumber, this.options);
        if (this.currentReflow == null) {
            throw new PdfParseException();
        }
        this.currentReflow.reflow(zoom, 0.0f, false);
        return this.currentReflow;
    }

    /**
     * Lookup, creation, layout and insertion all run under the cache's monitor, so concurrent
     * requests for one page create it once. After dispose, or when create returns null,
     * PdfParseException is thrown outside the lock.
     */
    public PDFPageReflow getOrCreateReflow(int pageNumber, float offset_x, float offset_y, boolean reset) {
        PDFPageReflow tmpReflow;
        Object STATUS_FINISHED = this.reflowCache.getLock();
        synchronized (STATUS_FINISHED) {
            if (this.disposed) {
                tmpReflow = null;
            } else {
                PDFPageReflow reflow = this.reflowCache.getReflow(pageNumber);
                if (reflow == null) {
                    reflow = PDFPageReflow.create(this.document, pageNumber, this.options);
                    if (reflow != null) {
                        reflow.reflow(offset_x, offset_y, reset);
                        this.reflowCache.putReflow(pageNumber, reflow);
                    }
                }
                tmpReflow = reflow;
            }
        }
        if (tmpReflow == null) {
            throw new PdfParseException();
        }
        return tmpReflow;
    }

    /**
     * Each reflow is closed before the map is emptied.
     */
    public void clearCache() {
        synchronized (this.reflowCache.getLock()) {
            for (Map.Entry<Integer, PDFPageReflow> entry : this.reflowCache.cache.entrySet()) {
                entry.getValue().close();
            }
            this.reflowCache.cache.clear();
        }
    }

    /**
     * True when content lies before the cursor: its start is past page 1, or past sub-page 0. Page
     * 1, sub-page 0 gives false.
     */
    public boolean hasMoreContent(ReflowCursor cursor) {
        if (1 < cursor.getStartPage()) {
            return true;
        }
        if (0 < cursor.getStartSubPage()) {
            return true;
        }
        return false;
    }

    /**
     * Any end page below the page count means a later page exists. Otherwise the reflow of the
     * last page decides. If it is not cached yet, it is laid out with the last segment's offsetY
     * as x offset when going forward, or as y offset with reset when going back. With 3 sub-pages,
     * end sub-page 1 gives true and 2 gives false.
     */
    public boolean canAdvance(ReflowCursor cursor, int direction) {
        if (cursor.getEndPage() < getPageCount()) {
            return true;
        }
        PDFPageReflow reflow;
        int lastSub = cursor.getEndSubPage();
        int segmentCount = cursor.getSegmentCount();
        if (direction >= 0) {
            float offset = segmentCount > 0 ? cursor.getSegment(segmentCount - 1).offsetY : 0.0f;
            reflow = getOrCreateReflow(cursor.getEndPage(), offset, 0.0f, false);
        } else {
            float offsetY = segmentCount > 0 ? cursor.getSegment(segmentCount - 1).offsetY : 0.0f;
            reflow = getOrCreateReflow(cursor.getEndPage(), 0.0f, offsetY, true);
        }
        if (lastSub >= reflow.getSubPageCount() - 1) {
            return false;
        }
        return true;
    }

    /**
     * Steps to the next sub-page of the end page when one remains, else to sub-page 0 of the next
     * page. toCursor may be null to test only. For example, with 4 sub-pages on page 7, end
     * sub-page 3 moves to page 8, sub-page 0, unless 7 is the last page.
     */
    public boolean moveForward(ReflowCursor fromCursor, ReflowCursor toCursor) {
        DebugChecks.checkNotNull(this.document);
        DebugChecks.checkNotNull(this.reflowCache);
        DebugChecks.checkNotNull(fromCursor);
        int nextSub = fromCursor.getEndSubPage() + 1;
        int nextPages = fromCursor.getEndPage();
        if (nextSub < fromCursor.getEndPageInfo().subPageCount) {
            if (toCursor != null) {
                toCursor.setEndPage(nextPages);
                toCursor.setEndSubPage(nextSub);
            }
            return true;
        }
        int nextPage = nextPages + 1;
        // page numbers start at 1, so the last page equals the page count
        if (nextPage > this.document.getPageCount()) {
            return false;
        }
        if (toCursor != null) {
            toCursor.setEndPage(nextPage);
            toCursor.setEndSubPage(0);
        }
        return true;
    }

    /**
     * Steps to the previous sub-page of the start page, else to the last sub-page of the previous
     * page. When lines is given, that page and sub-page come from its final entry, so lines must
     * then be non-empty. Otherwise they come from the previous page's reflow.
     */
    public boolean moveBackward(ReflowCursor fromCursor, ReflowCursor toCursor, ArrayList<ReflowCursor.Segment> lines, int lastPageHeight) {
        DebugChecks.checkNotNull(this.document);
        DebugChecks.checkNotNull(this.reflowCache);
        DebugChecks.checkNotNull(this.options);
        DebugChecks.checkNotNull(fromCursor);
        int lastSub = fromCursor.getStartSubPage() - 1;
        if (lastSub >= 0) {
            if (toCursor != null) {
                toCursor.setStartPage(fromCursor.getStartPage());
                toCursor.setStartSubPage(lastSub);
            }
            return true;
        }
        int prePage = fromCursor.getStartPage() - 1;
        // Page 1 is the first page, so nothing precedes it.
        if (prePage < 1) {
            return false;
        }
        if (toCursor != null) {
            if (lines != null) {
                ReflowCursor.Segment lastline = lines.get(lines.size() - 1);
                toCursor.setStartPage(lastline.pageIndex);
                lastSub = lastline.subPageIndex;
            } else {
                PDFPageReflow reflow = getOrCreateReflow(prePage, 0.0f, 0.0f, true);
                toCursor.setStartPage(prePage);
                lastSub = reflow.getSubPageCount() - 1;
            }
            toCursor.setStartSubPage(lastSub);
        }
        return true;
    }

    /**
     * disposed is set under the same lock getOrCreateReflow takes, so no reflow is created after
     * this closes the entries. The entries stay in the map.
     */
    public void dispose() {
        synchronized (this.reflowCache.getLock()) {
            this.disposed = true;
            Set<Map.Entry<Integer, PDFPageReflow>> entries = this.reflowCache.getEntries();
            if (entries == null) {
            } else {
                for (Map.Entry<Integer, PDFPageReflow> entry : entries) {
                    entry.getValue().close();
                }
            }
        }
    }

    public void closeCurrentReflow() {
        if (this.currentReflow != null) {
            this.currentReflow.close();
            this.currentReflow = null;
        }
    }

    public PDFDocument getDocument() {
        return this.document;
    }

    public int getPageCount() {
        return this.document.getPageCount();
    }

    public ReflowParams getOptions() {
        return this.options;
    }

}
