/*
 * Repositions an edit rectangle so it stays on the document's pages, then hands it to the
 * InkAnnotationEdit controller. adjustRect works on a copy. adjustIntoView handles a rectangle
 * that crosses the top or bottom edge of the cached page: when less than half of it stays on that
 * page, it moves the rectangle onto the neighbouring page and calls updatePageCache. alignInPage
 * then keeps the rectangle a handle size away from every page edge. The controller's page cache
 * decides which page is the frame, and the result takes effect only through setScreenRect.
 */
package cn.norvavio.pdf.viewer.annotation.ink.edit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class ViewportAdjuster {
    /**
     * Supplies and updates the page cache and receives the final rect; release sets it to null.
     */
    private InkAnnotationEdit controller = null;
    private PDFRenderView pdfView = null;

    public ViewportAdjuster(InkAnnotationEdit controller) {
        this.controller = controller;
        // The render view is fetched once here from the AnnotationManager singleton; getPage uses
        // its read manager to look up neighbouring pages.
        this.pdfView = AnnotationManager.getInstance().getRenderView();
    }

    private PageBounds getPage(int pageNumber) {
        return pdfView.getReadMgrExpand().getPage(pageNumber);
    }

    /**
     * Handles a rect that straddles the page's bottom edge. On a one-page document or the last
     * page, it keeps the height and pulls the rect up so its bottom meets the page bottom.
     * Otherwise, if less than half its height is still on this page, the rect jumps to the next
     * page, top-aligned there, and that page becomes the cache; if not, it stays and is pulled up.
     * Example: page 0–1000, rect 900–1100 keeps 100 of 200, which is not less than half, so it
     * becomes 800–1000; rect 950–1150 moves to the next page.
     */
    private void placeBelow(RectF rect, RectF pageRect, PageBounds pageBounds) {
        float height;
        float top;
        if (getPageCount() == 1 || isLastPage(pageBounds.pageNumber)) {
            height = rect.height();
            rect.bottom = pageRect.bottom;
            top = rect.bottom - height;
        } else {
            height = rect.height();
            if (pageRect.bottom - rect.top < height / 2.0f) {
                PageBounds nextPage = getPage(pageBounds.pageNumber + 1);
                RectF nextPageRect = nextPage.getPageRect();
                fitHorizontally(rect, nextPageRect);
                if (!fitVertically(rect, nextPageRect)) {
                    // Reached only when the rect is no taller than the next page; it then starts
                    // at that page's top with its height kept, and its horizontal position is left
                    // to alignInPage unless fitHorizontally clamped it.
                    rect.top = nextPage.getPageRect().top;
                    rect.bottom = rect.top + height;
                }
                // The next page becomes the controller's page cache, so adjustRect's later
                // alignInPage measures margins against it.
                this.controller.updatePageCache(nextPage);
                return;
            }
            fitHorizontally(rect, pageRect);
            // A rect taller than the page has just been set to the page's full height, so no
            // further vertical move is needed.
            if (fitVertically(rect, pageRect)) {
                return;
            }
            rect.bottom = pageRect.bottom;
            top = rect.bottom - height;
        }
        rect.top = top;
    }

    /**
     * Margins are one handle size; vertical is done before horizontal, and the boolean results are
     * not used.
     */
    private void alignInPage(RectF rect, PageBounds pageBounds) {
        float margin = AnnotationConstants.handleSize;
        RectF pageRect = pageBounds.getPageRect();
        shiftVertically(rect, pageRect, margin);
        shiftHorizontally(rect, pageRect, margin);
    }

    /**
     * Acts only when rect is wider than target: rect then takes target's exact left and right,
     * otherwise nothing changes; the return tells whether it clamped.
     */
    private boolean fitHorizontally(RectF rect, RectF target) {
        if (isWider(rect, target)) {
            rect.left = target.left;
            rect.right = target.right;
            return true;
        }
        return false;
    }

    /**
     * Keeps at least margin between the rect and both side edges, keeping its width where
     * possible. Example: page 0–500, margin 20, rect 10–110 becomes 20–120. If the width can't
     * fit, right is clamped and the width shrinks. Returns false when both gaps are already at
     * least margin.
     */
    private boolean shiftHorizontally(RectF rect, RectF bounds, float margin) {
        float left;
        float right;
        if (rect.left - bounds.left < margin) {
            left = bounds.left + margin;
            right = rect.width() + left;
            if (bounds.right - right < margin) {
                right = bounds.right - margin;
            }
        } else if (!(bounds.right - rect.right < margin)) {
            return false;
        } else {
            // Mirror case: the rect slides left to sit margin from the right edge, and if that
            // leaves less than margin on the left, left is clamped and the width shrinks. Example:
            // page 0–500, margin 20, rect 420–490 becomes 410–480.
            right = bounds.right - margin;
            left = right - rect.width();
            if (left - bounds.left < margin) {
                left = bounds.left + margin;
            }
        }
        rect.left = left;
        rect.right = right;
        return true;
    }

    /**
     * topEdge true tests whether the rect straddles the top edge of bounds, false its bottom
     * edge. A null rect counts as no overlap.
     */
    private boolean overlapsVertically(RectF rect, RectF bounds, boolean topEdge) {
        if (rect == null || bounds == null) {
            return false;
        }
        if (topEdge) {
            // Strict comparisons: a rect whose edge only touches the page edge does not count as
            // straddling it.
            return rect.top < bounds.top && rect.bottom > bounds.top;
        }
        return rect.top < bounds.bottom && rect.bottom > bounds.bottom;
    }

    private int getPageCount() {
        return DocumentManager.getInstance().getDocument().getPageCount();
    }

    /**
     * Mirror of placeBelow for a rect that straddles the page's top edge. On a one-page document
     * or on page 1, it is pushed down to start at the page top. Otherwise, if less than half its
     * height lies inside this page, it moves to the previous page, bottom-aligned there, and that
     * page becomes the cache. Example: page top 1000, rect 950–1150 keeps 150 of 200, so it stays
     * and becomes 1000–1200.
     */
    private void placeAbove(RectF rect, RectF pageRect, PageBounds pageBounds) {
        float height;
        float bottom;
        // Page numbers are treated as 1-based here: page 1 is the first, and isLastPage compares
        // against the page count.
        if (getPageCount() == 1 || pageBounds.pageNumber == 1) {
            height = rect.height();
            rect.top = pageRect.top;
            bottom = rect.top + height;
        } else {
            height = rect.height();
            if (rect.bottom - pageRect.top < height / 2.0f) {
                PageBounds previousPage = getPage(pageBounds.pageNumber - 1);
                RectF previousPageRect = previousPage.getPageRect();
                fitHorizontally(rect, previousPageRect);
                if (!fitVertically(rect, previousPageRect)) {
                    rect.bottom = previousPageRect.bottom;
                    rect.top = rect.bottom - height;
                }
                this.controller.updatePageCache(previousPage);
                return;
            }
            fitHorizontally(rect, pageRect);
            if (fitVertically(rect, pageRect)) {
                return;
            }
            rect.top = pageRect.top;
            bottom = rect.top + height;
        }
        rect.bottom = bottom;
    }

    /**
     * Vertical counterpart of shiftHorizontally, with the same margin and the same false return
     * when nothing moves.
     */
    private boolean shiftVertically(RectF rect, RectF bounds, float margin) {
        float top;
        float bottom;
        if (rect.top - bounds.top < margin) {
            top = bounds.top + margin;
            bottom = rect.height() + top;
            if (bounds.bottom - bottom < margin) {
                bottom = bounds.bottom - margin;
            }
        } else if (!(bounds.bottom - rect.bottom < margin)) {
            return false;
        } else {
            bottom = bounds.bottom - margin;
            top = bottom - rect.height();
            if (top - bounds.top < margin) {
                top = bounds.top + margin;
            }
        }
        rect.top = top;
        rect.bottom = bottom;
        return true;
    }

    /**
     * Vertical counterpart of fitHorizontally; callers treat a true return as meaning the vertical
     * placement is done.
     */
    private boolean fitVertically(RectF rect, RectF target) {
        if (isTaller(rect, target)) {
            rect.top = target.top;
            rect.bottom = target.bottom;
            return true;
        }
        return false;
    }

    /**
     * True when pageNumber equals the page count.
     */
    private boolean isLastPage(int pageNumber) {
        return pageNumber == getPageCount();
    }

    private void adjustIntoView(RectF rect, RectF pageRect, PageBounds pageBounds) {
        // Passing 0 for both x values makes this compare the rect's top and bottom with the page,
        // plus whether the page's horizontal span includes x = 0.
        if (pageRect.contains(0.0f, rect.top, 0.0f, rect.bottom)) {
            return;
        }
        // The bottom edge is tested first, so a rect covering both edges goes to placeBelow; a
        // rect straddling neither is clamped to the page size only if it is bigger than the page,
        // and is otherwise left for alignInPage.
        if (overlapsVertically(rect, pageRect, false)) {
            placeBelow(rect, pageRect, pageBounds);
        } else if (overlapsVertically(rect, pageRect, true)) {
            placeAbove(rect, pageRect, pageBounds);
        } else {
            fitVertically(rect, pageRect);
            fitHorizontally(rect, pageRect);
        }
    }

    private boolean isWider(RectF rect, RectF target) {
        return target.width() < rect.width();
    }

    private boolean isTaller(RectF rect, RectF target) {
        return target.height() < rect.height();
    }

    /**
     * Sets both references to null; call it last, since adjustRect dereferences controller without
     * a null check.
     */
    public void release() {
        this.controller = null;
        this.pdfView = null;
    }

    /**
     * Returns false without changing anything when ReadModeStateMgr reports isModeFour, when no
     * page is cached, or when rect is null; otherwise returns whatever setScreenRect reports.
     */
    public boolean adjustRect(RectF rect) {
        if (ReadModeStateMgr.getInstance().isModeFour()) {
            return false;
        }
        PageBounds pageCache = this.controller.getPageCache();
        if (pageCache == null || rect == null) {
            return false;
        }
        // The caller's rect is never modified; all adjustments happen on this copy.
        RectF adjusted = new RectF(rect);
        adjustIntoView(adjusted, pageCache.getPageRect(), pageCache);
        // The cache is read again instead of reusing pageCache, because placeBelow or placeAbove
        // may have just replaced it with a neighbouring page.
        alignInPage(adjusted, this.controller.getPageCache());
        return this.controller.setScreenRect(adjusted);
    }
}
