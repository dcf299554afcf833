/*
 * Base for page-flip overlays that owns one CusScrollBar and relays render-view events to it.
 * Offset changes become onScrolled, scale changes become onPageSwitched, zoom changes become
 * onFastScrollStart, and page changes become scrollToPage. The bar is created in onLayoutReady and
 * moved to pageRect after each page render. Each relay checks for null, since the bar does not
 * exist before layout is ready and is dropped on detach.
 */
package cn.norvavio.pdf.reader.renderattached.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.renderattached.AttachedViewBase;
import cn.norvavio.pdf.reader.renderattached.components.scrollbar.CusScrollBar;
import cn.norvavio.pdf.share.util.DensityUtil;

/**
 * 翻页模式下挂件的基类
 * 
 */
public class PageAttachedViewBase extends AttachedViewBase {
    @SuppressWarnings("FieldCanBeLocal")
    private PDFRenderView renderView;
    /**
     * Static, so it is shared by every instance. When set, the next notifyPageChanged skips one
     * render refresh and clears it.
     */
    public static boolean skipNextRender = false;

    private CusScrollBar  scrollBar = null;

    public PageAttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once from the app's main view and cleared in onDetach.
        renderView = AppContext.getInstance().getMainView().getRenderView();
        if (DensityUtil.isRtl()) {
            // Children are laid out left-to-right even under RTL; CusScrollBar sets RTL on itself.
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onPageChanged(int currentPage) {
        // The scrollbar and render refresh are handled before the base class sees the change.
        notifyPageChanged(currentPage);
        super.onPageChanged(currentPage);
    }

    @Override
    protected void onLayoutReady() {
        createPageButton();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        scrollBar = null;

        renderView = null;
    }

    @Override
    protected void onPageRendered() {
        super.onPageRendered();
        if (scrollBar != null) {
            scrollBar.applyLayoutBounds(pageRect);
        }
    }

    /**
     * addView must come before applyLayoutBounds, which reads the layout params the parent
     * assigns.
     */
    private void createPageButton() {
        //滚动系统按钮
        scrollBar = new CusScrollBar(getContext(), renderView);
        addView(scrollBar);
        scrollBar.applyLayoutBounds(pageRect);

        createGestureView();
    }

    @Override
    public void onOffsetChanged(float dx, float dy) {
        super.onOffsetChanged(dx, dy);
        if (scrollBar != null){
        scrollBar.onScrolled(dx, dy); }
    }

    @Override
    public void onScaleChanged(float offsetX, float offsetY, float scale) {
        super.onScaleChanged(offsetX, offsetY, scale);
        if (scrollBar != null){
        scrollBar.onPageSwitched(offsetX, offsetY, scale); }
    }

    @Override
    public void onZoomChanged(float focusX, float focusY) {
        super.onZoomChanged(focusX, focusY);
        if (scrollBar != null){
        scrollBar.onFastScrollStart(focusX, focusY); }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        return super.onInterceptTouch(event);
    }

    /**
     * The bar is re-synced on every page change. Unless skipNextRender is set, the render view is
     * then refreshed with true.
     */
    protected void notifyPageChanged(int currentPage) {
        if (scrollBar != null) {
            // 页面切换时滚动控件
            scrollBar.scrollToPage(currentPage);
        }

        if (skipNextRender) {
            skipNextRender = false;
        } else if (renderView != null) {
            renderView.getRender().refresh(true);
        }
    }
}
