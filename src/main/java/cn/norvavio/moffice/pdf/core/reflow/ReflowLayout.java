package cn.norvavio.moffice.pdf.core.reflow;

import android.graphics.Canvas;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;

/**
 * Reflow reading of a document: text is laid out again to the view's width and shown one screen
 * (sub-page) at a time. The layout keeps the current cursor and the screens before and after it,
 * draws any of the three, and moves between them. Every change of position or size bumps the
 * version, so selections built on an older layout know to rebuild.
 */
public class ReflowLayout {
    private static final int CACHE_SIZE = 5;

    private final PDFDocument document;
    private final ReflowParams params = new ReflowParams();
    private final PageReflowManager manager;
    private final Layouter layouter = new Layouter();
    private ReflowCursor current;
    private ReflowCursor previous;
    private ReflowCursor next;
    private int mode;
    private int direction;
    private int version;
    private boolean loaded;

    public ReflowLayout(PDFDocument document, int pageIndex, int width, float[] matrix, float zoom, float dpi) {
        this.document = document;
        params.width = width;
        params.zoom = zoom;
        params.scale = matrix != null && matrix.length > 0 && matrix[0] > 0 ? matrix[0] : 1.0f;
        manager = new PageReflowManager(document, new PageReflowCache(CACHE_SIZE), params);
        seek(pageIndex, 0.0f);
    }

    /** Moves the current cursor to the 0-based page at the given offset. */
    public synchronized void seek(int pageIndex, float offset) {
        current = new ReflowCursor(pageIndex + 1, offset);
        previous = null;
        next = null;
        loaded = false;
        version++;
    }

    public synchronized void setViewSize(int width, int height) {
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        manager.clearCache();
        if (current != null) {
            seek(current.getStartPage() - 1, current.getOffset());
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isReady() {
        return params.width > 0 && params.height > 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getPageCount() {
        return manager.getPageCount();
    }

    public boolean hasPages() {
        return getPageCount() > 0;
    }

    /** 1 once the current screen is laid out, 0 before. */
    public int getPageState() {
        return loaded ? 1 : 0;
    }

    /** 1 after moving forward, -1 after moving back, 0 before any move. */
    public int getDirection() {
        return direction;
    }

    public int getVersion() {
        return version;
    }

    public PageReflowManager getReflowManager() {
        return manager;
    }

    public Layouter getLayouter() {
        return layouter;
    }

    public ReflowCursor getCursor() {
        return current;
    }

    public ReflowCursor getCurrent() {
        return current;
    }

    /** The screen after the current one: what the next layout has to reach. */
    public synchronized ReflowCursor getLayoutTarget() {
        return getNextStart();
    }

    public synchronized ReflowCursor getNextStart() {
        if (next == null && current != null) {
            ReflowCursor to = new ReflowCursor(current.getPageNumber(), 0.0f);
            if (manager.moveForward(current, to)) {
                to.setStartPage(to.getEndPage());
                to.setStartSubPage(to.getEndSubPage());
                next = to;
            }
        }
        return next;
    }

    public ReflowCursor getNextEnd() {
        return getNextStart();
    }

    public synchronized ReflowCursor getPreviousStart() {
        if (previous == null && current != null) {
            ReflowCursor to = new ReflowCursor(current.getPageNumber(), 0.0f);
            if (manager.moveBackward(current, to, null, (int) params.height)) {
                to.setEndPage(to.getStartPage());
                to.setEndSubPage(to.getStartSubPage());
                previous = to;
            }
        }
        return previous;
    }

    public ReflowCursor getPreviousEnd() {
        return getPreviousStart();
    }

    public synchronized boolean moveToNext() {
        ReflowCursor target = getNextStart();
        if (target == null) {
            return false;
        }
        previous = current;
        current = target;
        next = null;
        direction = 1;
        version++;
        return true;
    }

    public synchronized boolean moveToPrevious() {
        ReflowCursor target = getPreviousStart();
        if (target == null) {
            return false;
        }
        next = current;
        current = target;
        previous = null;
        direction = -1;
        version++;
        return true;
    }

    public RenderResult drawCurrent(Canvas canvas, ColorMode colorMode) {
        return draw(getCurrent(), canvas, colorMode);
    }

    public RenderResult drawNext(Canvas canvas, ColorMode colorMode) {
        return draw(getNextStart(), canvas, colorMode);
    }

    public RenderResult drawPrevious(Canvas canvas, ColorMode colorMode) {
        return draw(getPreviousStart(), canvas, colorMode);
    }

    private RenderResult draw(ReflowCursor cursor, Canvas canvas, ColorMode colorMode) {
        if (cursor == null || !isReady()) {
            return RenderResult.RR_ERROR;
        }
        PDFPageReflow reflow = manager.getOrCreateReflow(cursor.getStartPage(), 0.0f, cursor.getOffset(), false);
        RenderResult result = reflow.render(canvas, cursor.getStartSubPage(), colorMode);
        if (cursor == current && result == RenderResult.RR_OK) {
            loaded = true;
        }
        return result;
    }

    public synchronized void reset() {
        manager.clearCache();
        previous = null;
        next = null;
        loaded = false;
        version++;
    }

    public void release() {
        manager.closeCurrentReflow();
        manager.dispose();
    }

    public enum RenderResult {
        RR_OK, RR_ERROR
    }

    /**
     * Lays pages out ahead of drawing, filling in the cursors' page items.
     */
    public class Layouter {
        /** Lays out every page from the start of from to the end of to. */
        public void layoutRange(ReflowCursor from, ReflowCursor to) {
            if (from == null) {
                return;
            }
            int last = to != null ? Math.max(to.getEndPage(), from.getStartPage()) : from.getStartPage();
            layout(from, last);
        }

        /** Lays out the pages the cursor shows. */
        public void layoutFrom(ReflowCursor from) {
            if (from != null) {
                layout(from, from.getEndPage());
            }
        }

        private void layout(ReflowCursor cursor, int lastPage) {
            float top = 0.0f;
            int first = cursor.getStartPage() + cursor.getPageCount();
            for (int page = cursor.getStartPage(); page < first; page++) {
                top += manager.getOrCreateReflow(page, 0.0f, 0.0f, false).getScaledHeight();
            }
            for (int page = first; page <= lastPage; page++) {
                PDFPageReflow reflow = manager.getOrCreateReflow(page, 0.0f, 0.0f, false);
                int subPages = reflow.getSubPageCount();
                cursor.addPage(new ReflowCursor.PageItem(page, subPages, top));
                top += reflow.getScaledHeight();
            }
        }
    }
}
