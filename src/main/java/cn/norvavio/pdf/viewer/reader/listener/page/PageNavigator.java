/*
 * Positions pages in a vertical layout and scrolls it to pages or PDF destinations. A scrollTo
 * call records the target page and an anchor, then requests the page. While an anchor is pending,
 * the page given to placePage is placed at the anchor on its own. Each later page is stacked above
 * the first or below the last and centred horizontally. onRectUpdated tracks the view rect and
 * marks the first layout, and the matrixValues scale converts every page size to screen distance.
 */
package cn.norvavio.pdf.viewer.reader.listener.page;

import android.content.Context;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.reader.ReaderEnv;
import cn.norvavio.pdf.viewer.reader.manager.page.config.ReaderConfig;

public class PageNavigator extends NavigatorBase {

    private boolean firstPass = true;
    private int alignMode;
    private boolean anchorLeft = false;
    private boolean anchorRight = false;
    private float ratioX, ratioY;
    private boolean autoFit = true;

    public PageNavigator(Context context) {

    }

    private void scrollToCurrentPage() {
        PageInfo page = getCurrentPage();
        // Passes the current page's left and top as mode-1 offsets, which placeInitialPage adds to
        // the view rect's left and top.
        scrollTo(page.pageNumber, page.left, page.top, 1);
    }

    private void setAnchor(float x, float y, int mode) {
        // pendingAnchor makes the next placePage call go through placeInitialPage instead of
        // placing the page next to existing ones.
        pendingAnchor = true;
        ratioX = x;
        ratioY = y;
        alignMode = mode;
    }

    private void adjustToRect(RectF newRect) {
        //处理界面的重绘
        if (anchorLeft && !pages.isEmpty()) {
            offsetTo(newRect.left, newRect.top);
        }
        refresh();
    }

    private void placeInitialPage(PageInfo pg) {
        if (firstPass) {
            firstPass = false;
        }

        pendingAnchor = false;
        // Existing pages are dropped so that the anchored page starts a fresh run of neighbours.
        clearPages();
        if (alignMode == 0) {

            RectF bounds = pg.bounds;//当前page的描述坐标
            // In mode 0 the ratios are fractions of the scaled page. With the view left at 0,
            // ratioX 0.5, a bounds width of 600 and a scale of 2, left is -600, so the page's
            // middle lands on the view's left edge. In any other mode the ratios are pixel offsets
            // from the view's top left.
            float left = viewRect.left - ratioX * bounds.width() * matrixValues[0];
            float top = viewRect.top - ratioY * bounds.height() * matrixValues[4];
            pg.left = left;
            pg.top = top;
        } else {
            RectF viewportRect = viewRect;//当前view的描述坐标
            pg.top = viewportRect.top + ratioY;
            pg.left = viewportRect.left + ratioX;
        }
        updatePageBounds(pg);

        maxPageWidth = pg.width;
        maxPageHeight = pg.height;

        addPage(pg);
        updateScrollRange();

        if (anchorLeft && anchorRight) {
            applyBothAnchors();
        } else if (anchorLeft) {
            applyLeftAnchor();
        } else if (anchorRight) {
            applyRightAnchor();
        }
    }

    private void placeNeighbor(PageInfo page) {
        PageInfo first = pages.getFirst();
        PageInfo last = pages.getLast();
        float pageHeight = page.height;
        float pageWidth = page.width;
        float scaleY = matrixValues[4];
        float scaleX = matrixValues[0];

        if (pageHeight > maxPageHeight) {
            //此时屏幕的高度已经不能够展示当前book的长度
            maxPageHeight = pageHeight;
            updateScrollRange();
        }
        if (pageWidth > maxPageWidth) {
            //页面宽度发生改变后，就刷新整个view视图范围
            maxPageWidth = pageWidth;
            updateScrollRange();
        }

        // A page one before the first goes above it, higher by its scaled height plus the spacing;
        // a page one after the last goes below it. Left shifts by half the scaled width difference
        // to centre the page: a first width of 600, a page width of 500 and a scale of 2 give 100.
        // A page next to neither keeps its old left and top.
        if (page.pageNumber == first.pageNumber - 1) {
            page.top = first.top - (pageHeight * scaleY + getPageSpacing(scaleY));
            page.left = first.left + ((first.width - page.width) * scaleX / 2);
        } else if (page.pageNumber == last.pageNumber + 1) {
            page.top = last.top + (last.height * scaleY + getPageSpacing(scaleY));
            page.left = last.left + ((last.width - page.width) * scaleX / 2);
        }
        updatePageBounds(page);
        addPage(page);
    }

    public void scrollToPage(int pageIndex, float top) {
        PageInfo current = getCurrentPage();
        float x;
        if (current != null) {
            float pageWidth = PageCache.getInstance().getPageRatio(pageIndex);
            x = current.left - viewRect.left + (current.width - pageWidth) / 2;
        } else {
            x = 0;
        }

        scrollTo(pageIndex, x, top, 1);
    }

    public void scrollTo(int pageIndex, float x, float y, int alignMode) {
        scrollTo(pageIndex, x, y, alignMode, false);
    }

    public void scrollTo(int pageIndex, float x, float y, int alignMode, boolean alignLeft) {
        scrollTo(pageIndex, x, y, alignMode, alignLeft, false);
    }

    public void scrollTo(int pageIndex, float x, float y, int alignMode, boolean alignLeft, boolean alignRight) {
        targetPageIndex = pageIndex;
        setAnchor(x, y, alignMode);
        anchorLeft = alignLeft;
        anchorRight = alignRight;
        requestPage(pageIndex);

        if (laidOut) {
            refresh();
            refresh();
        }
    }

    @Override
    public void onRectUpdated(RectF newRect, boolean updatePageForce) {
        RectF modified;
        // When the bottom is locked, the new rect's bottom is replaced with the display's bottom
        // before any comparison.
        if (PageLayout.isBottomLocked()) {
            modified = new RectF(newRect);
            modified.bottom = ReaderEnv.getInstance().getDisplayRect().bottom;
        } else {
            modified = new RectF(newRect);
        }

        // An unchanged rect returns early, leaving the scroll range and the pages untouched.
        if (GeometryUtils.equalRects(viewRect, modified)) {
            return;
        }

        // True when the new width and height equal the old height and width, as on rotation; this
        // case skips the autofit refresh below.
        boolean sizeChanged = (modified.width() == viewRect.height())
                && (modified.height() == viewRect.width());//旋转后宽高互换
        oldViewRect.set(viewRect);
        lastViewRect.set(viewRect);
        viewRect.set(modified);
        updateScrollRange();

        if (updatePageForce) {
            scrollToCurrentPage();
        } else {
            // refresh runs only when this content rect no longer contains the view rect, the width
            // and height were not swapped, and autofit is on.
            RectF vis = getContentRect();

            // trigger page length update if document might be autofit
            if (!sizeChanged && !vis.contains(viewRect) && autoFit) {
                refresh();
            }
        }

        // The first rect update marks the navigator as laid out; scrollTo refreshes only after
        // this.
        if (!laidOut) {
            laidOut = true;
            adjustToRect(newRect);
        }
    }

    public void scrollToDestination(PDFDestination dest) {
        int fitMode = dest.getFitType();
        int pageIndex = dest.getPageNum();
        float[] params = dest.getCoords();

        // Types 1 and 5 use both anchors at zero offset. Types 2 and 6 take the scaled params[0]
        // as a vertical offset with the left anchor, and types 3 and 7 take it as a horizontal
        // offset with the right anchor. Types not listed do nothing.
        switch (fitMode) {
            case 1: {
                //          父视图全部都能够容纳使用的空间
                scrollTo(pageIndex, 0, 0, 1, true, true);
                break;
            }
            case 5: {
                scrollTo(pageIndex, 0, 0, 1, true, true);
                break;
            }
            case 2:
            case 6: {
                float scale = matrixValues[0];
                float y = -scale * params[0];
                scrollTo(pageIndex, 0, y, 1, true, false);
                break;
            }
            case 3:
            case 7: {
                float scale = matrixValues[0];
                float x = -scale * params[0];
                scrollTo(pageIndex, x, 0, 1, false, true);
                break;
            }
            case 4: {
                float width = params[2] - params[0];
                float height = params[3] - params[1];
                // Zooms so that the destination rect fits the view: a 1000 by 2000 view and a 500
                // by 400 rect give min(2, 5) = 2; the offsets are then read from matrixValues
                // after setZoom.
                float scale = Math.min(viewRect.width() / width, viewRect.height() / height);
                setZoom(scale);
                float x = -matrixValues[0] * params[0];
                float y = -matrixValues[0] * params[1];

                scrollTo(pageIndex, x, y, 1);
                break;
            }
            case 0: {
                float scale = params[2];

                // params[2] is the zoom, and a value of 0 keeps the current zoom.
                if (scale != 0) {
                    setZoom(scale);
                }

                float x = -matrixValues[0] * params[0];
                float y = -matrixValues[0] * params[1];
                scrollTo(pageIndex, x, y, 1);
                break;
            }
        }
    }

    @Override
    protected void placePage(PageInfo page) {
        if (pendingAnchor) {
            placeInitialPage(page);
        } else {
            placeNeighbor(page);
        }
    }

    public void setAutoFit(boolean autofit) {
        autoFit = autofit;
    }

    @Override
    public void refresh() {
        // All refreshes are suppressed while ReaderConfig asks to skip them.
        if (ReaderConfig.getInstance().shouldSkipRefresh()) {
            return;
        }
        super.refresh();
    }
}
