package cn.norvavio.pdf.viewer.reader.listener.page;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lays pages out one below the other, each centred on its neighbour, and keeps only the pages near
 * the view in the list. Page numbers start at 1. A page's width and height are in page units; the
 * layout scale (matrixValues[0] and [4]) turns them into view pixels, and left/top place the page
 * in the view.
 */
public abstract class NavigatorBase extends PageLayout {
    /** Pages further than this many view heights from the view are dropped from the layout. */
    private static final float KEEP_DISTANCE = 1.0f;
    /** Pages within this many view heights of the view are laid out ahead of time. */
    private static final float PRELOAD_DISTANCE = 0.5f;
    private static final float MIN_ZOOM = 0.5f;
    private static final float MAX_ZOOM = 5.0f;

    protected final LinkedList<PageInfo> pages = new LinkedList<>();
    protected final RectF viewRect = new RectF();
    protected final RectF oldViewRect = new RectF();
    protected final RectF lastViewRect = new RectF();
    protected final float[] matrixValues = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
    protected float maxPageWidth;
    protected float maxPageHeight;
    /** The next placed page is laid out from scratch, at the anchor the subclass keeps. */
    protected boolean pendingAnchor = true;
    /** Set once the first view rect arrived. */
    protected boolean laidOut;
    /** The page to show once the layout can start. */
    protected int targetPageIndex = 1;

    /** The whole document's extent in view coordinates, spacing around it included. */
    private final RectF contentRect = new RectF();
    private final ArrayList<ReaderTileListener> listeners = new ArrayList<>();
    private final SparseArray<RectF> pageSizes = new SparseArray<>();
    private final float pageSpacing;
    private boolean scaleSet;
    private final PointF lastOffset = new PointF();

    public NavigatorBase() {
        pageSpacing = 8 * Math.max(1f, ScreenInfo.getDensity());
    }

    /**
     * The layout key this observer registers with DrawWindowManager: the whole layout, not a page.
     */
    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void onRectChanged(RectF newRect) {
        onRectUpdated(newRect, true);
    }

    /**
     * Places a page that was just created: the first one at the anchor, later ones next to the
     * pages already laid out.
     */
    protected abstract void placePage(PageInfo page);

    public abstract void scrollTo(int pageIndex, float x, float y, int alignMode);

    public abstract void scrollToPage(int pageIndex, float top);

    public abstract void scrollToDestination(PDFDestination dest);

    // ---------------------------------------------------------------- listeners

    /**
     * A new listener first hears about the pages already laid out.
     */
    public void addListener(ReaderTileListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        for (PageInfo page : new ArrayList<>(pages)) {
            listener.onTileAdded(page);
        }
    }

    public void removeListener(ReaderTileListener listener) {
        listeners.remove(listener);
    }

    private void notifyAdded(PageInfo page) {
        for (ReaderTileListener l : new ArrayList<>(listeners)) {
            l.onTileAdded(page);
        }
    }

    private void notifyRemoved(PageInfo page) {
        for (ReaderTileListener l : new ArrayList<>(listeners)) {
            l.onPageReset(page);
            l.onTileRemoved(page);
        }
    }

    private void notifyLayout() {
        for (ReaderTileListener l : new ArrayList<>(listeners)) {
            for (PageInfo page : pages) {
                l.onPageLayout(page);
            }
            l.onViewportChanged(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
        }
    }

    // ---------------------------------------------------------------- pages

    public int getPageCount() {
        return DocumentManager.getInstance().getPageCount();
    }

    public LinkedList<PageInfo> getPageList() {
        return pages;
    }

    /**
     * The laid out page with that number, or null when it is not in the layout.
     */
    public PageInfo getPageInfo(int pageNumber) {
        for (PageInfo page : pages) {
            if (page.pageNumber == pageNumber) {
                return page;
            }
        }
        return null;
    }

    /**
     * The page that covers the most of the view, or null before anything is laid out.
     */
    protected PageInfo getCurrentPage() {
        PageInfo best = null;
        float bestHeight = -1;
        for (PageInfo page : pages) {
            float top = Math.max(page.bounds.top, viewRect.top);
            float bottom = Math.min(page.bounds.bottom, viewRect.bottom);
            float visible = bottom - top;
            if (visible > bestHeight) {
                bestHeight = visible;
                best = page;
            }
        }
        return best;
    }

    protected void clearPages() {
        while (!pages.isEmpty()) {
            notifyRemoved(pages.removeFirst());
        }
    }

    /**
     * Inserts the page in page order and tells the listeners.
     */
    protected void addPage(PageInfo page) {
        if (pages.isEmpty() || page.pageNumber > pages.getLast().pageNumber) {
            pages.addLast(page);
        } else if (page.pageNumber < pages.getFirst().pageNumber) {
            pages.addFirst(page);
        } else {
            return;
        }
        notifyAdded(page);
    }

    protected void updatePageBounds(PageInfo page) {
        page.bounds.set(page.left, page.top,
                page.left + page.width * matrixValues[0],
                page.top + page.height * matrixValues[4]);
    }

    protected float getPageSpacing(float scale) {
        return pageSpacing;
    }

    /**
     * Creates the page and places it. Before the first view rect only the target is kept, and the
     * layout starts there once the rect arrives.
     */
    protected PageInfo requestPage(int pageNumber) {
        int count = getPageCount();
        if (count <= 0) {
            return null;
        }
        pageNumber = Math.max(1, Math.min(count, pageNumber));
        targetPageIndex = pageNumber;
        if (!laidOut || viewRect.isEmpty()) {
            return null;
        }
        PageInfo page = createPage(pageNumber);
        if (!scaleSet) {
            // The first layout fits the page to the view's width.
            setScaleValue(viewRect.width() / page.width);
            scaleSet = true;
        }
        placePage(page);
        return page;
    }

    private PageInfo createPage(int pageNumber) {
        RectF size = getPageSize(pageNumber);
        PageInfo page = new PageInfo(pageNumber);
        page.width = size.width();
        page.height = size.height();
        // PageBounds carries the page's width and height in page units, as the page caches and
        // editors read them.
        page.zoom = page.width;
        page.rotation = page.height;
        page.bounds.set(0, 0, page.width, page.height);
        return page;
    }

    /**
     * The page's size in page units, remembered once read. An unreadable page gets the document's
     * default size.
     */
    private RectF getPageSize(int pageNumber) {
        RectF size = pageSizes.get(pageNumber);
        if (size != null) {
            return size;
        }
        size = new RectF();
        PDFPage page = PageCache.getInstance().getPage(pageNumber);
        if (page != null) {
            page.copyPageSize(size);
        }
        if (size.isEmpty()) {
            PDFDocument document = DocumentManager.getInstance().getDocument();
            if (document != null) {
                document.fillDefaultPageSize(size);
            }
            if (size.isEmpty()) {
                size.set(0, 0, 612, 792);
            }
        } else {
            pageSizes.put(pageNumber, size);
        }
        return size;
    }

    /**
     * Laid out height of a page that may not be in the layout, from its known or estimated size.
     */
    private float estimateHeight(int pageNumber) {
        RectF size = pageSizes.get(pageNumber);
        float height = size != null ? size.height() : (maxPageHeight > 0 ? maxPageHeight : 792);
        return height * matrixValues[4];
    }

    // ---------------------------------------------------------------- layout

    /**
     * Recomputes the document's extent from the laid out pages, the others estimated.
     */
    protected void updateScrollRange() {
        if (pages.isEmpty()) {
            contentRect.setEmpty();
            return;
        }
        PageInfo first = pages.getFirst();
        PageInfo last = pages.getLast();
        float top = first.top;
        for (int i = first.pageNumber - 1; i >= 1; i--) {
            top -= estimateHeight(i) + pageSpacing;
        }
        float bottom = last.bounds.bottom;
        int count = getPageCount();
        for (int i = last.pageNumber + 1; i <= count; i++) {
            bottom += pageSpacing + estimateHeight(i);
        }
        float centerX = first.left + first.width * matrixValues[0] / 2;
        float halfWidth = Math.max(maxPageWidth, first.width) * matrixValues[0] / 2;
        contentRect.set(centerX - halfWidth, top - pageSpacing, centerX + halfWidth, bottom + pageSpacing);
    }

    public RectF getContentRect() {
        return new RectF(contentRect);
    }

    /**
     * Lines the left edge of the widest page up with the view's left edge.
     */
    protected void applyLeftAnchor() {
        offsetPages(viewRect.left - contentRect.left, 0);
    }

    protected void applyRightAnchor() {
        offsetPages(viewRect.right - contentRect.right, 0);
    }

    /**
     * Both edges asked for: the pages are centred in the view.
     */
    protected void applyBothAnchors() {
        offsetPages(viewRect.centerX() - contentRect.centerX(), 0);
    }

    /**
     * Moves the current page's top left corner to the point.
     */
    protected void offsetTo(float x, float y) {
        PageInfo current = getCurrentPage();
        if (current != null) {
            scrollBy(x - current.left, y - current.top);
        }
    }

    private void offsetPages(float dx, float dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        for (PageInfo page : pages) {
            page.left += dx;
            page.top += dy;
            updatePageBounds(page);
        }
        contentRect.offset(dx, dy);
    }

    /**
     * Keeps the document inside the view: narrower content is centred, shorter content starts at
     * the top, larger content may not leave a gap at either edge.
     */
    private float[] clampOffset(float dx, float dy) {
        float[] result = {dx, dy};
        if (contentRect.isEmpty() || viewRect.isEmpty()) {
            return result;
        }
        if (contentRect.width() <= viewRect.width()) {
            result[0] = viewRect.centerX() - contentRect.centerX();
        } else {
            float min = viewRect.right - contentRect.right;
            float max = viewRect.left - contentRect.left;
            result[0] = Math.max(min, Math.min(max, dx));
        }
        if (contentRect.height() <= viewRect.height()) {
            result[1] = viewRect.top - contentRect.top;
        } else {
            float min = viewRect.bottom - contentRect.bottom;
            float max = viewRect.top - contentRect.top;
            result[1] = Math.max(min, Math.min(max, dy));
        }
        return result;
    }

    /**
     * The range the content may still move: {minX, maxX, minY, maxY}.
     */
    public float[] getScrollLimits() {
        float[] limits = new float[4];
        if (contentRect.isEmpty()) {
            return limits;
        }
        limits[0] = Math.min(0, viewRect.right - contentRect.right);
        limits[1] = Math.max(0, viewRect.left - contentRect.left);
        limits[2] = Math.min(0, viewRect.bottom - contentRect.bottom);
        limits[3] = Math.max(0, viewRect.top - contentRect.top);
        return limits;
    }

    /**
     * Moves the content by dx, dy (positive moves it right and down), as far as the document
     * allows. Returns false when nothing moved.
     */
    public boolean scrollBy(float dx, float dy) {
        if (pages.isEmpty()) {
            return false;
        }
        float[] offset = clampOffset(dx, dy);
        if (Math.abs(offset[0]) < 0.01f && Math.abs(offset[1]) < 0.01f) {
            return false;
        }
        offsetPages(offset[0], offset[1]);
        lastOffset.set(offset[0], offset[1]);
        refresh();
        return true;
    }

    /** How far the last scrollBy really moved the content. */
    public PointF getLastOffset() {
        return lastOffset;
    }

    /**
     * Fills the view with pages around the ones laid out and drops the far ones.
     */
    public void refresh() {
        if (!laidOut || viewRect.isEmpty()) {
            return;
        }
        if (pages.isEmpty()) {
            pendingAnchor = true;
            if (requestPage(targetPageIndex) == null || pages.isEmpty()) {
                return;
            }
        }
        updateScrollRange();
        float[] offset = clampOffset(0, 0);
        offsetPages(offset[0], offset[1]);

        int count = getPageCount();
        float preload = viewRect.height() * PRELOAD_DISTANCE;
        while (pages.getFirst().pageNumber > 1 && pages.getFirst().bounds.top > viewRect.top - preload) {
            int size = pages.size();
            placePage(createPage(pages.getFirst().pageNumber - 1));
            if (pages.size() == size) {
                break;
            }
        }
        while (pages.getLast().pageNumber < count && pages.getLast().bounds.bottom < viewRect.bottom + preload) {
            int size = pages.size();
            placePage(createPage(pages.getLast().pageNumber + 1));
            if (pages.size() == size) {
                break;
            }
        }
        float keep = viewRect.height() * KEEP_DISTANCE;
        while (pages.size() > 1 && pages.getFirst().bounds.bottom < viewRect.top - keep) {
            notifyRemoved(pages.removeFirst());
        }
        while (pages.size() > 1 && pages.getLast().bounds.top > viewRect.bottom + keep) {
            notifyRemoved(pages.removeLast());
        }
        updateScrollRange();
        offset = clampOffset(0, 0);
        offsetPages(offset[0], offset[1]);
        PageInfo current = getCurrentPage();
        if (current != null) {
            targetPageIndex = current.pageNumber;
        }
        notifyLayout();
    }

    // ---------------------------------------------------------------- scale

    public float getScale() {
        return matrixValues[0];
    }

    /**
     * The scale at which the current page, or the widest page seen, fills the view's width.
     */
    @Override
    public float getFitScale() {
        PageInfo current = getCurrentPage();
        float width = current != null ? current.width : maxPageWidth;
        if (width <= 0 || viewRect.isEmpty()) {
            return matrixValues[0];
        }
        return viewRect.width() / width;
    }

    private void setScaleValue(float scale) {
        matrixValues[0] = scale;
        matrixValues[4] = scale;
    }

    private float clampScale(float scale) {
        float fit = getFitScale();
        if (fit <= 0) {
            return scale;
        }
        return Math.max(fit * MIN_ZOOM, Math.min(fit * MAX_ZOOM, scale));
    }

    public void setScale(float scale) {
        if (scale <= 0) {
            return;
        }
        scaleSet = true;
        if (pages.isEmpty()) {
            setScaleValue(scale);
            return;
        }
        zoomBy(clampScale(scale) / matrixValues[0], viewRect.left, viewRect.top);
    }

    public void setZoom(float zoom) {
        setScale(zoom);
    }

    /**
     * Scales the layout by factor around the view point (px, py). Returns false when the scale is
     * already at its limit.
     */
    public boolean zoomBy(float factor, float px, float py) {
        if (pages.isEmpty()) {
            return false;
        }
        float oldScale = matrixValues[0];
        float newScale = clampScale(oldScale * factor);
        if (Math.abs(newScale - oldScale) < 0.0001f) {
            return false;
        }
        factor = newScale / oldScale;
        setScaleValue(newScale);
        PageInfo first = pages.getFirst();
        first.left = px - (px - first.left) * factor;
        first.top = py - (py - first.top) * factor;
        updatePageBounds(first);
        PageInfo previous = first;
        for (int i = 1; i < pages.size(); i++) {
            PageInfo page = pages.get(i);
            page.top = previous.bounds.bottom + pageSpacing;
            page.left = previous.left + (previous.width - page.width) * newScale / 2;
            updatePageBounds(page);
            previous = page;
        }
        updateScrollRange();
        refresh();
        for (ReaderTileListener l : new ArrayList<>(listeners)) {
            l.onZoomChanged(newScale, newScale);
        }
        return true;
    }

    // ---------------------------------------------------------------- geometry

    @Override
    public float[] getMatrixValues() {
        return matrixValues.clone();
    }

    public RectF getViewport() {
        return new RectF(viewRect);
    }

    public boolean isVisible(RectF rect) {
        return RectF.intersects(viewRect, rect);
    }

    public boolean isVisible(int pageNumber) {
        PageInfo page = getPageInfo(pageNumber);
        return page != null && isVisible(page.bounds);
    }

    @Override
    public List<PageInfo> getVisiblePages() {
        ArrayList<PageInfo> visible = new ArrayList<>();
        for (PageInfo page : pages) {
            if (isVisible(page.bounds)) {
                visible.add(page);
            }
        }
        return visible;
    }

    @Override
    public PageInfo getPageAt(float x, float y) {
        for (PageInfo page : pages) {
            if (page.bounds.contains(x, y)) {
                return page;
            }
        }
        return null;
    }

    @Override
    public boolean fillPageRectAt(float x, float y, RectF rect) {
        PageInfo page = getPageAt(x, y);
        if (page == null) {
            return false;
        }
        rect.set(page.bounds);
        return true;
    }

    @Override
    public RectF getPageRect() {
        PageInfo current = getCurrentPage();
        return current != null ? new RectF(current.bounds) : new RectF(viewRect);
    }

    /**
     * True when a page lies under the point and shows inside rect.
     */
    public boolean intersects(float x, float y, RectF rect) {
        PageInfo page = getPageAt(x, y);
        return page != null && RectF.intersects(page.bounds, rect);
    }

    /**
     * The extent of the whole document: in view coordinates when absolute, else measured from the
     * view's top left corner.
     */
    public RectF getPageBounds(boolean absolute) {
        RectF bounds = new RectF(contentRect);
        if (!absolute) {
            bounds.offset(-viewRect.left, -viewRect.top);
        }
        return bounds;
    }

    @Override
    public float[] toPageCoords(PageInfo page, float x, float y) {
        return new float[]{(x - page.left) / matrixValues[0], (y - page.top) / matrixValues[4]};
    }

    /**
     * The view point in page units of the given page, or null when the page is not laid out.
     */
    public PointF toPagePoint(int pageNumber, PointF point) {
        PageInfo page = getPageInfo(pageNumber);
        if (page == null) {
            return null;
        }
        float[] coords = toPageCoords(page, point.x, point.y);
        return new PointF(coords[0], coords[1]);
    }

    /**
     * Page units to view pixels for the page, or null when it is not laid out.
     */
    public Matrix getPageMatrix(int pageNumber) {
        PageInfo page = getPageInfo(pageNumber);
        return page != null ? pageMatrix(page) : null;
    }

    private Matrix pageMatrix(PageInfo page) {
        Matrix matrix = new Matrix();
        matrix.setScale(matrixValues[0], matrixValues[4]);
        matrix.postTranslate(page.left, page.top);
        return matrix;
    }

    /**
     * Maps a rect in the page's units to the view, in place, and returns it.
     */
    public RectF mapRectToScreen(PageInfo page, RectF rect) {
        pageMatrix(page).mapRect(rect);
        return rect;
    }

    public RectF pageToScreenRect(int pageNumber, RectF rect) {
        PageInfo page = getPageInfo(pageNumber);
        return page != null ? mapRectToScreen(page, rect) : null;
    }

    /**
     * Maps a view rect into the page's units, in place; null when the page is not laid out.
     */
    public RectF mapRectByIndex(int pageNumber, RectF rect) {
        PageInfo page = getPageInfo(pageNumber);
        if (page == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        pageMatrix(page).invert(inverse);
        inverse.mapRect(rect);
        return rect;
    }

    /**
     * What lies under the view point on its page: a signature, an annotation or a link.
     */
    public PDFPage.HitResult hitTest(float x, float y) {
        PageInfo page = getPageAt(x, y);
        if (page == null) {
            return null;
        }
        float[] coords = toPageCoords(page, x, y);
        return PageCache.getInstance().hitTest(page.pageNumber, coords[0], coords[1], 0);
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Lays the page out with its origin at (dx, dy) from the view's top left corner; alignMode 0
     * takes dx, dy as fractions of the page size instead of pixels.
     */
    public void moveToPage(int pageNumber, float dx, float dy, int alignMode) {
        scrollTo(pageNumber, dx, dy, alignMode);
    }

    public void scrollToPageTop(int pageNumber, float top) {
        scrollToPage(pageNumber, top);
    }

    /**
     * Shows the page at the offsets x, y; alignMode 0 reads them as fractions of the page size, 1
     * as pixels. negative flips their sign.
     */
    public void scrollToPage(int pageNumber, float x, float y, int alignMode, boolean negative) {
        if (negative) {
            x = -x;
            y = -y;
        }
        scrollTo(pageNumber, x, y, alignMode);
    }

    public void jumpTo(PDFDestination destination) {
        scrollToDestination(destination);
    }

    @Override
    public void dispose() {
        super.dispose();
        clearPages();
        listeners.clear();
    }
}
