package cn.norvavio.pdf.viewer.annotation.ink.edit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Adjusts an ink annotation's on-screen rect so it stays on its page, moving it to the
 * neighbouring page when most of it has crossed a page edge.
 */
public class ViewportAdjuster {
    private InkAnnotationEdit controller = null;
    private PDFRenderView pdfView = null;

    public ViewportAdjuster(InkAnnotationEdit controller) {
        this.controller = controller;
        this.pdfView = AnnotationManager.getInstance().getRenderView();
    }

    private PageBounds getPage(int i) {
        return pdfView.getReadMgrExpand().getPage(i);
    }

    /**
     * Handles a rect that crosses the page's bottom edge. Its height is kept unless the rect is
     * taller than the page it ends up on.
     */
    private void placeBelow(RectF rectF, RectF rectF2, PageBounds pageBounds) {
        float height;
        float height2;
        // Single-page document, or this page number equals the page count: there is no next page,
        // so the bottom is pinned to this page's bottom.
        if (getPageCount() == 1 || isLastPage(pageBounds.pageNumber)) {
            height = rectF.height();
            rectF.bottom = rectF2.bottom;
            height2 = rectF.bottom - height;
        } else {
            height = rectF.height();
            float height3 = rectF.height();
            // Moves to the next page when less than half the rect is still above the bottom edge.
            // Example: height 100, page bottom 1000, top 960 leaves 40 < 50, so it moves.
            if (rectF2.bottom - rectF.top < height3 / 2.0f) {
                PageBounds pageAnnotation = getPage(pageBounds.pageNumber + 1);
                RectF pageRect = pageAnnotation.getPageRect();
                fitHorizontally(rectF, pageRect);
                // fitVertically returns false when the rect fits, so it is then placed at the top
                // of the next page.
                if (!fitVertically(rectF, pageRect)) {
                    rectF.top = pageAnnotation.getPageRect().top;
                    rectF.bottom = rectF.top + height;
                }
                // The controller has to know the rect now belongs to another page.
                this.controller.updatePageCache(pageAnnotation);
                return;
            }
            fitHorizontally(rectF, rectF2);
            if (fitVertically(rectF, rectF2)) {
                return;
            }
            rectF.bottom = rectF2.bottom;
            height2 = rectF.bottom - height;
        }
        rectF.top = height2;
    }

    /**
     * Keeps a handleSize margin on every side so the edit handles stay inside the page.
     */
    private void alignInPage(RectF rectF, PageBounds pageBounds) {
        float f = AnnotationConstants.handleSize;
        RectF pageRect = pageBounds.getPageRect();
        shiftVertically(rectF, pageRect, f);
        shiftHorizontally(rectF, pageRect, f);
    }

    /**
     * Returns true only if the rect was wider than the target and took on the target's left and
     * right.
     */
    private boolean fitHorizontally(RectF rectF, RectF rectF2) {
        if (isWider(new RectF(rectF), rectF2)) {
            rectF.left = rectF2.left;
            rectF.right = rectF2.right;
            return true;
        }
        return false;
    }

    /**
     * Keeps at least f between the rect and both side edges, keeping its width where possible.
     * Example: page 0–500, f 20, rect 10–110 becomes 20–120. If the width can't fit, right is
     * clamped and the width shrinks. Returns false when both margins are already at least f.
     */
    private boolean shiftHorizontally(RectF rectF, RectF rectF2, float f) {
        float f2;
        float f3;
        if (rectF.left - rectF2.left < f) {
            f2 = rectF2.left + f;
            f3 = rectF.width() + f2;
            if (rectF2.right - f3 < f) {
                f3 = rectF2.right - f;
            }
        } else if (!(rectF2.right - rectF.right < f)) {
            return false;
        } else {
            f3 = rectF2.right - f;
            f2 = f3 - rectF.width();
            if (f2 - rectF2.left < f) {
                f2 = rectF2.left + f;
            }
        }
        rectF.left = f2;
        rectF.right = f3;
        return true;
    }

    /**
     * z true tests whether the rect straddles rectF2's top edge, false its bottom edge. A null
     * rect counts as no overlap.
     */
    private boolean overlapsVertically(RectF rectF, RectF rectF2, boolean z) {
        if (rectF == null || rectF2 == null) {
            return false;
        }
        if (z) {
            return rectF.top < rectF2.top && rectF.bottom > rectF2.top;
        }
        return rectF.top < rectF2.bottom && rectF.bottom > rectF2.bottom;
    }

    /**
     * Returns the document's page count.
     */
    private int getPageCount() {
        return DocumentManager.getInstance().getDocument().getPageCount();
    }

    /**
     * Handles a rect that crosses the page's top edge. On a single-page document or page 1 there
     * is no previous page, so the top is pinned.
     */
    private void placeAbove(RectF rectF, RectF rectF2, PageBounds pageBounds) {
        float height;
        float height2;
        if (getPageCount() == 1 || pageBounds.pageNumber == 1) {
            height = rectF.height();
            rectF.top = rectF2.top;
            height2 = rectF.top + height;
        } else {
            height = rectF.height();
            float height3 = rectF.height();
            // Moves to the previous page when less than half the rect is still below the top edge.
            if (rectF.bottom - rectF2.top < height3 / 2.0f) {
                PageBounds pageAnnotation = getPage(pageBounds.pageNumber - 1);
                RectF pageRect = pageAnnotation.getPageRect();
                fitHorizontally(rectF, pageRect);
                // If the rect fits, it is placed at the bottom of the previous page, keeping its
                // height.
                if (!fitVertically(rectF, pageRect)) {
                    rectF.bottom = pageRect.bottom;
                    rectF.top = rectF.bottom - height;
                }
                this.controller.updatePageCache(pageAnnotation);
                return;
            }
            fitHorizontally(rectF, rectF2);
            if (fitVertically(rectF, rectF2)) {
                return;
            }
            rectF.top = rectF2.top;
            height2 = rectF.top + height;
        }
        rectF.bottom = height2;
    }

    /**
     * Vertical counterpart of shiftHorizontally, with the same margin f and the same false return
     * when nothing moves.
     */
    private boolean shiftVertically(RectF rectF, RectF rectF2, float f) {
        float f2;
        float f3;
        if (rectF.top - rectF2.top < f) {
            f2 = rectF2.top + f;
            f3 = rectF.height() + f2;
            if (rectF2.bottom - f3 < f) {
                f3 = rectF2.bottom - f;
            }
        } else if (!(rectF2.bottom - rectF.bottom < f)) {
            return false;
        } else {
            f3 = rectF2.bottom - f;
            f2 = f3 - rectF.height();
            if (f2 - rectF2.top < f) {
                f2 = rectF2.top + f;
            }
        }
        rectF.top = f2;
        rectF.bottom = f3;
        return true;
    }

    private boolean fitVertically(RectF rectF, RectF rectF2) {
        if (isTaller(new RectF(rectF), rectF2)) {
            rectF.top = rectF2.top;
            rectF.bottom = rectF2.bottom;
            return true;
        }
        return false;
    }

    /**
     * True when i equals the page count.
     */
    private boolean isLastPage(int i) {
        return i == getPageCount();
    }

    private void adjustIntoView(RectF rectF, RectF rectF2, PageBounds pageBounds) {
        // Returns early when the rect's top and bottom already lie within the page, tested at x =
        // 0.
        if (rectF2.contains(0.0f, rectF.top, 0.0f, rectF.bottom)) {
            return;
        }
        if (overlapsVertically(rectF, rectF2, false)) {
            placeBelow(rectF, rectF2, pageBounds);
        } else if (overlapsVertically(rectF, rectF2, true)) {
            placeAbove(rectF, rectF2, pageBounds);
        } else {
            // Touches neither edge: the rect is only shrunk to the page where it is larger.
            fitVertically(rectF, rectF2);
            fitHorizontally(rectF, rectF2);
        }
    }

    private boolean isWider(RectF rectF, RectF rectF2) {
        return rectF2.width() < rectF.width();
    }

    private boolean isTaller(RectF rectF, RectF rectF2) {
        return rectF2.height() < rectF.height();
    }

    /**
     * After this call adjustRect can't be used, since it dereferences controller.
     */
    public void release() {
        this.controller = null;
        this.pdfView = null;
    }

    /**
     * Returns false without changes in mode four, with no current page, or with a null rect.
     * Otherwise returns the controller's result for the new rect.
     */
    public boolean adjustRect(RectF rectF) {
        if (ReadModeStateMgr.getInstance().isModeFour()) {
            return false;
        }
        PageBounds applyReadModeState = this.controller.getPageCache();
        if (applyReadModeState == null || rectF == null) {
            return false;
        }
        // Works on a copy, so the caller's rect is left unchanged.
        RectF rectF2 = new RectF(rectF);
        RectF rectF3 = new RectF(rectF2);
        adjustIntoView(rectF3, applyReadModeState.getPageRect(), applyReadModeState);
        // Fitting to the page comes first; the handle margin is applied afterwards to the result.
        alignInPage(rectF3, this.controller.getPageCache());
        return this.controller.setScreenRect(rectF3);
    }
}
