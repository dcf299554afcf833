/*
 * Page-mode overlay that adds a draggable page scroll bar on top of the PDF render view. The bar
 * is created only once the reader reports ready, so until then scrollBar is null. Each scroll,
 * transform, fling and window-change callback first runs the base-class logic and then forwards to
 * the bar only if it exists. Page changes go through refreshPage, which moves the bar to the page
 * and redraws the render view.
 */
package cn.norvavio.pdf.reader.renderattached.page;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.renderattached.FillAttachedViewBase;
import cn.norvavio.pdf.reader.renderattached.components.CusScrollBar;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class FillPageAttachedView extends FillAttachedViewBase {
    /**
     * Taken from the ReaderLayoutManager singleton in the constructor, so the reader layout must
     * already exist when this view is inflated; refreshPage uses it without a null check.
     */
    private PDFRenderView renderView = null;
    /* ========================================================================================== */
    /* public */
    /* ========================================================================================== */
    public FillPageAttachedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        // keep the page bar left-to-right in RTL layouts
        if (DisplayUtils.isRtlLayout()) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /* ========================================================================================== */
    /* private */
    /* ========================================================================================== */
    private CusScrollBar scrollBar = null;

    /**
     * Builds the bar against the same render view, attaches it as a child and sizes it to the
     * inherited pageRect; onDrawWindowChanged repeats that sizing whenever the rect changes.
     */
    private void createPageChooseButton() {
        scrollBar = new CusScrollBar(getContext(), renderView);
        addView(scrollBar);
        scrollBar.applyLayoutBounds(pageRect);
        scrollBar.setThumbDrawable(R.drawable.pdf_fast_jump_tag);
    }
    /* ========================================================================================== */
    /* override */
    /* ========================================================================================== */
    @Override
    protected void onReaderReady() {
        createPageChooseButton();
    }

    @Override
    public void onScrollChanged(float tx, float ty) {
        super.onScrollChanged(tx, ty);
        if (null != scrollBar) {
            scrollBar.onDragScroll(tx, ty);
        }
    }

    @Override
    public void onPageTransform(float scale, float pivotX, float pivotY) {
        super.onPageTransform(scale, pivotX, pivotY);
        if (null != scrollBar) {
            scrollBar.onPageChanged(scale, pivotX, pivotY);
        }
    }

    @Override
    public void onPageShown(int index) {
        // The bar is moved and the render view refreshed before the base class handles the shown
        // page.
        refreshPage(index);
        super.onPageShown(index);
    }

    @Override
    public void handleFling(float scale, float rate) {
        super.handleFling(scale, rate);
        if (null != scrollBar) {
            scrollBar.onFling(scale, rate);
        }
    }

    @Override
    protected void onDrawWindowChanged() {
        super.onDrawWindowChanged();
        if (null != scrollBar) {
            scrollBar.applyLayoutBounds(pageRect);
        }
    }

    protected void refreshPage(int pageIndex) {
        if (null != scrollBar) {
            scrollBar.scrollToPage(pageIndex);
        }
        // Runs even when the bar has not been created yet, so a page shown before onReaderReady
        // still triggers a redraw.
        renderView.refresh();
    }
}
