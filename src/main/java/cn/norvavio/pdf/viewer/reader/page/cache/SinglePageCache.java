/*
 * Lays out and moves the three cached pages for a one-page-at-a-time view. Each entry's
 * pageViewRect is the area assigned to the page and its bitmapRect the page image fitted inside;
 * gestures move or scale every pageViewRect, then updatePageMatrix rebuilds the bitmapRect. Zoom
 * stays between 1 and 6 times the view width, scrolling is clamped so neighbours stop at the view
 * edge and the current page covers or is centred in the view vertically, and flips rotate the
 * slots under a lock and load the new neighbour.
 */
package cn.norvavio.pdf.viewer.reader.page.cache;

import android.graphics.RectF;

import app.io.AppLog;

import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;

public abstract class SinglePageCache extends BasePageCache {
    private final static String TAG = null;
    /**
     * Selects the layoutPage branch for the current page; PageFlipCache sets 3 in openPage and 4
     * in gotoPage.
     */
    protected int loadMode = 1;
    protected ZoomState renderInfo;

    protected void scaleAllPages(float scaleDelta, float pivotX, float pivotY) {
        for (PageCacheEntry page : this.pages) {
            if (page != null) {
                // The shared matrix is rebuilt on each pass because updatePageMatrix resets and
                // reuses it.
                matrix.reset();
                matrix.postScale(scaleDelta, scaleDelta, pivotX, pivotY);
                matrix.mapRect(page.pageViewRect);
                updatePageMatrix(page);
            }
        }
        notifyZoom(scaleDelta, scaleDelta, pivotX, pivotY);
    }

    public float clampZoom(float scaleFactor) {
        getCurrentPage();
        // Returning 1 means no change: shrinking is refused at or below scale 1 and growing at or
        // above 6.
        if (scaleFactor <= 1.0f && this.scale <= 1.0f) {
            return 1.0f;
        }
        if (scaleFactor >= 1.0f && this.scale >= 6.0f) {
            return 1.0f;
        }
        float newScale = this.scale * scaleFactor;
        float correction;
        // The factor is cut so scale lands on the limit: from scale 5, factor 1.5 gives 7.5, so 9
        // / 7.5 = 1.2 is returned and 5 × 1.2 = 6.
        if (this.scale >= 1.0f && newScale < 1.0f) {
            correction = 1.0f * scaleFactor;
        } else if (this.scale <= 6.0f && newScale > 6.0f) {
            correction = scaleFactor * 6;
        } else {
            return scaleFactor;
        }
        return correction / newScale;
    }

    public boolean zoomBy(float scaleFactor, float pivotX, float pivotY) {
        float correctedScale = this.clampZoom(scaleFactor);
        // Factors within GeometryUtils.nearlyEqual of 1 are dropped, so the call returns false and
        // listeners get no zoom event.
        if (!GeometryUtils.nearlyEqual(correctedScale, 1.0f)) {
            this.scaleAllPages(correctedScale, pivotX, pivotY);
            this.scale *= correctedScale;
            return true;
        }
        return false;
    }

    public float clampHorizontalScroll(float dx) {
        if (dx == 0) return dx;
        // Positive dx moves content right, toward the previous page; with a previous page loaded,
        // the scroll stops once its left edge reaches the view's left edge.
        if (dx > 0) {
            PageCacheEntry prev = this.getPrevPage();
            if (prev == null) {
                if (this.getCurrentPage().pageViewRect.left >= viewRect.left) {
                    // damped overscroll before the first page
                    dx *= 0.4f;
                    // A dx of 50 becomes 20, and the current page's left edge may not pass the
                    // view's right edge.
                    if (this.getCurrentPage().pageViewRect.left + dx > viewRect.right) {
                        return viewRect.right - this.getCurrentPage().pageViewRect.left;
                    }
                }
                return dx;
            }
            if (prev.pageViewRect.left + dx > viewRect.left) {
                return viewRect.left - prev.pageViewRect.left;
            }
        } else {
            PageCacheEntry next = this.getNextPage();
            if (next == null) {
                if (this.getCurrentPage().pageViewRect.right <= viewRect.right) {
                    // damped overscroll past the last page
                    dx *= 0.4f;
                    if (this.getCurrentPage().pageViewRect.right + dx < viewRect.left) {
                        return viewRect.left - this.getCurrentPage().pageViewRect.right;
                    }
                }
                return dx;
            }
            // With a next page loaded, scrolling stops once its right edge reaches the view's
            // right edge.
            if (next.pageViewRect.right + dx < viewRect.right) {
                return viewRect.right - next.pageViewRect.right;
            }
        }
        return dx;
    }

    public float clampVerticalScroll(float dy, PageCacheEntry entry) {
        if (dy == 0) return dy;
        RectF pageRect = entry.pageViewRect;
        // dy passes unchanged while the page still spans the view from top to bottom after the
        // move.
        if (!(pageRect.top + dy > viewRect.top || pageRect.bottom + dy < viewRect.bottom)) {
            return dy;
        } else if (pageRect.height() > viewRect.height()) {
            if (pageRect.top + dy > viewRect.top) {
                return viewRect.top - pageRect.top;
            } else {
                return viewRect.bottom - pageRect.bottom;
            }
        } else {
            return viewRect.centerY() - pageRect.centerY();
        }
    }

    protected void shiftAllPages(float dx, float dy) {
        for (PageCacheEntry page : this.pages) {
            if (page != null) {
                matrix.reset();
                matrix.postTranslate(dx, dy);
                matrix.mapRect(page.pageViewRect);
                updatePageMatrix(page);
            }
        }
    }

    public boolean scrollBy(float dx, float dy) {
        // Calculate corrected scroll values
        PageCacheEntry current = this.getCurrentPage();
        float correctedDx = clampHorizontalScroll(dx);
        float correctedDy = clampVerticalScroll(dy, current);

        // Apply scroll if significant change
        if (Math.abs(correctedDx) >= 0.1f || Math.abs(correctedDy) >= 0.1f) {
            shiftAllPages(correctedDx, correctedDy);
            notifyScroll(correctedDx, correctedDy);
            return true;
        }
        return false;
    }

    /**
     * Centres the current page on each axis where it is smaller than the view, otherwise pulls a
     * gapped edge back to the view edge, applying the shift through scrollBy, which clamps it
     * again; a page already in place returns true.
     */
    public boolean centerCurrentPage() {
        RectF pageRect = this.getCurrentPage().pageViewRect;
        float dx = 0f, dy = 0f;

        if (pageRect.width() < viewRect.width()) {
            dx = viewRect.centerX() - pageRect.centerX();
        } else if (pageRect.left > viewRect.left) {
            dx = viewRect.left - pageRect.left;
        } else if (pageRect.right < viewRect.right) {
            dx = viewRect.right - pageRect.right;
        }

        if (pageRect.height() < viewRect.height()) {
            dy = viewRect.centerY() - pageRect.centerY();
        } else if (pageRect.top > viewRect.top) {
            dy = viewRect.top - pageRect.top;
        } else if (pageRect.bottom < viewRect.bottom) {
            dy = viewRect.bottom - pageRect.bottom;
        }

        if (Math.abs(dx) < 0.1f && Math.abs(dy) < 0.1f) {
            return true;
        }
        return scrollBy(dx, dy);
    }

    public boolean flipToNext() {
        PageCacheEntry nextPage = this.getNextPage();
        if (nextPage != null) {
            this.notifyBeforeNext();
            // The outgoing previous page loses its render flag before its slot is overwritten.
            this.setPageRenderable(this.getPrevPage(), false);
            synchronized (this) {
                this.currentIndex = nextPage.pageNumber;

                PageCacheEntry currentPage = this.getCurrentPage();
                currentPage.position = 0;
                nextPage.position = 1;

                this.pages[0] = currentPage;
                this.pages[1] = nextPage;
                // loadPageEntry already stores the new entry in slot 2 through placePage; this
                // assignment matters past the last page, where it returns null and slot 2 would
                // otherwise still reference the entry now in slot 1.
                PageCacheEntry newNextPage = this.loadPageEntry(this.currentIndex + 1);
                this.pages[2] = newNextPage;
            }
            this.notifyAfterNext();
            return true;
        }
        return false;
    }

    public boolean flipToPrev() {
        PageCacheEntry prevPage = this.getPrevPage();
        if (prevPage != null) {
            this.setPageRenderable(this.getNextPage(), false);
            this.notifyBeforePrev();
            synchronized (this) {
                this.currentIndex = prevPage.pageNumber;

                PageCacheEntry currentPage = this.getCurrentPage();
                currentPage.position = 2;
                prevPage.position = 1;

                this.pages[2] = currentPage;
                this.pages[1] = prevPage;
                // At page 1 this returns null, which clears slot 0 of the entry now in slot 1.
                PageCacheEntry newPrevPage = this.loadPageEntry(this.currentIndex - 1);
                this.pages[0] = newPrevPage;
            }
            this.notifyAfterPrev();
            return true;
        }
        return false;
    }

    protected void updatePageMatrix(PageCacheEntry page) {
        // Zoom and rotation serve as the page's width and height; with an empty area or
        // non-positive values the bitmap position is left unchanged.
        if (page.pageViewRect.isEmpty() || page.zoom <= 0.0f || page.rotation <= 0.0f) {
            AppLog.error(TAG, "SglPageCache update the location of the bitmap when pageViewRect is empty");
        } else {
            // A 600×800 page in a 1080×1920 area gets min(1.8, 2.4) = 1.8, so the bitmap is
            // 1080×1440 centred in the area, 240 below its top.
            page.scale = Math.min(page.pageViewRect.width() / page.zoom, page.pageViewRect.height() / page.rotation);
            final RectF dstViewRect = new RectF(0.0f, 0.0f, page.zoom, page.rotation);
            matrix.reset();
            matrix.postTranslate(-dstViewRect.centerX(), -dstViewRect.centerY());
            matrix.postScale(page.scale, page.scale);
            matrix.postTranslate(page.pageViewRect.centerX(), page.pageViewRect.centerY());
            matrix.mapRect(page.bitmapRect, dstViewRect);
        }
    }

    protected void layoutPage(PageCacheEntry page, int viewPortAdjustment) {
        if (page == null) return;

        // Only the current page is placed from the view; neighbours are placed beside it, so the
        // current page must be laid out first.
        if (page.pageNumber == currentIndex) {
            if (viewPortAdjustment != 3 || renderInfo == null) {
                if (viewPortAdjustment == 2) {
                    // A page already laid out keeps its bitmap and gets a view-shaped area rebuilt
                    // around it, then is refit; otherwise it fills the view.
                    if (page.scale > 0.0f && !page.bitmapRect.isEmpty()) {
                        centerPageInView(page);
                        fitPageToView(page);
                    } else {
                        page.pageViewRect.set(viewRect);
                        updatePageMatrix(page);
                    }
                } else if (viewPortAdjustment == 4) {
                    // Above zoom 1 the view rect is scaled about the origin to keep that zoom,
                    // then the bitmap is centred on each axis where it fits in the view and
                    // aligned to the view's left or top where it does not.
                    if (this.scale > 1.0f) {
                        matrix.reset();
                        matrix.postScale(this.scale, this.scale);
                        RectF tempRect = new RectF();
                        matrix.mapRect(tempRect, this.viewRect);
                        page.pageViewRect.set(tempRect);
                        updatePageMatrix(page);

                        float centeredLeft = viewRect.left;
                        if (page.bitmapRect.width() <= viewRect.width()) {
                            centeredLeft = viewRect.centerX() - page.bitmapRect.width() / 2.0f;
                        }
                        float centeredTop = viewRect.top;
                        if (page.bitmapRect.height() <= viewRect.height()) {
                            centeredTop = viewRect.centerY() - page.bitmapRect.height() / 2.0f;
                        }
                        float deltaX = centeredLeft - page.bitmapRect.left;
                        float deltaY = centeredTop - page.bitmapRect.top;
                        if (deltaX != 0.0f || deltaY != 0.0f) {
                            matrix.reset();
                            matrix.postTranslate(deltaX, deltaY);
                            matrix.mapRect(page.pageViewRect);
                            matrix.mapRect(page.bitmapRect);
                        }
                    } else {
                        page.pageViewRect.set(viewRect);
                        updatePageMatrix(page);
                    }
                } else {
                    page.pageViewRect.set(viewRect);
                    updatePageMatrix(page);
                }
            } else {
                // The saved zoom multiplies the page's width and height, and the saved x and y
                // become the bitmap's top-left corner.
                float scaledZoom = page.zoom * renderInfo.getZoom();
                float scaledRotation = page.rotation * renderInfo.getZoom();

                page.scale = renderInfo.getZoom();
                page.bitmapRect.set(renderInfo.getZoomX(), renderInfo.getZoomY(), renderInfo.getZoomX() + scaledZoom, renderInfo.getZoomY() + scaledRotation);
                centerPageInView(page);
                fitPageToView(page);
            }
            // The view zoom is derived back from the laid-out width, so every branch leaves scale
            // matching the current page.
            this.scale = page.pageViewRect.width() / viewRect.width();
        } else {
            PageCacheEntry cur = this.getCurrentPage();
            if (cur == null) {
                AppLog.error(TAG, "Trying to load another page when Curpage is empty");
            } else {
                float curLeft;
                RectF curRect = cur.pageViewRect;
                if (page.pageNumber == this.currentIndex - 1) {
                    // Neighbours copy the current area's size and top with a gap of 5 × scale:
                    // with current left 0, width 1080 and scale 1, the next page starts at 1085
                    // and the previous at -1085.
                    curLeft = curRect.left - curRect.width() - 5.0f * scale;
                } else if (page.pageNumber == this.currentIndex + 1) {
                    curLeft = curRect.right + 5.0f * scale;
                } else {
                    curLeft = 0.0f;
                }
                page.pageViewRect.set(curLeft, curRect.top, curLeft + curRect.width(), curRect.bottom);
                updatePageMatrix(page);
            }
        }
    }

    /**
     * Builds a pageViewRect with the view's aspect ratio around the bitmap's centre, keeping the
     * bitmap's height when the page is limited by height in the view and its width otherwise.
     */
    protected void centerPageInView(PageCacheEntry page) {
        if (page.bitmapRect.isEmpty() || page.zoom <= 0 || page.rotation <= 0) {
            AppLog.error(TAG, "SglPageCache update the location of the page when bitmapRect is empty");
            return;
        }

        float newWidth = 0;
        float newHeight = 0;

        float heightRatio = viewRect.width() / page.zoom;
        float widthRatio = viewRect.height() / page.rotation;

        if (heightRatio > widthRatio) {
            newHeight = page.bitmapRect.height();
            newWidth = newHeight * viewRect.width() / viewRect.height();
        } else {
            newWidth = page.bitmapRect.width();
            newHeight = newWidth * viewRect.height() / viewRect.width();
        }

        float newLeft = page.bitmapRect.centerX() - newWidth / 2.0f;
        float newTop = page.bitmapRect.centerY() - newHeight / 2.0f;
        page.pageViewRect.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
    }

    protected void fitPageToView(PageCacheEntry page) {
        float scaleFactor = 1.0f;

        // The ratio of area width to view width is held within 1 to 6, the same limits as
        // clampZoom; a ratio of 8 is scaled by 0.75.
        float widthScaleFactor = page.pageViewRect.width() / this.viewRect.width();
        if (widthScaleFactor < 1.0f) {
            scaleFactor = 1.0f / widthScaleFactor;
        } else if (widthScaleFactor > 6.0f) {
            scaleFactor = 6.0f / widthScaleFactor;
        }

        if (!GeometryUtils.nearlyEqual(scaleFactor, 1.0f)) {
            this.matrix.reset();
            // Both rects are scaled after moving the bitmap's centre to the origin, without moving
            // it back, so only the translation step below repositions them against the view.
            this.matrix.postTranslate(-page.bitmapRect.centerX(), -page.bitmapRect.centerY());
            this.matrix.postScale(scaleFactor, scaleFactor);
            this.matrix.mapRect(page.bitmapRect);
            this.matrix.mapRect(page.pageViewRect);
        }

        float translateX = 0.0f;
        float translateY = 0.0f;
        RectF bitmapRect = page.bitmapRect;
        // Same rule as centerCurrentPage, applied to the bitmap: centre an axis that fits,
        // otherwise close any gap at the view edge.
        if (bitmapRect.width() < viewRect.width()) {
            translateX = viewRect.centerX() - bitmapRect.centerX();
        } else if (bitmapRect.left > viewRect.left) {
            translateX = viewRect.left - bitmapRect.left;
        } else if (bitmapRect.right < viewRect.right) {
            translateX = viewRect.right - bitmapRect.right;
        }

        if (bitmapRect.height() < viewRect.height()) {
            translateY = viewRect.centerY() - bitmapRect.centerY();
        } else if (bitmapRect.top > viewRect.top) {
            translateY = viewRect.top - bitmapRect.top;
        } else if (bitmapRect.bottom < viewRect.bottom) {
            translateY = viewRect.bottom - bitmapRect.bottom;
        }
        if ((!GeometryUtils.nearlyEqual(translateX, 0.0f) || !GeometryUtils.nearlyEqual(translateY, 0.0f))) {
            this.matrix.reset();
            this.matrix.postTranslate(translateX, translateY);
            this.matrix.mapRect(page.bitmapRect);
            this.matrix.mapRect(page.pageViewRect);
        }

        page.scale = Math.min(page.pageViewRect.width() / page.zoom, page.pageViewRect.height() / page.rotation);
    }
}
