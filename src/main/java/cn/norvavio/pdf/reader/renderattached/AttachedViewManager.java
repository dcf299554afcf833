/*
 * Keeps one shared manager that swaps the overlay view over the render view when the read mode
 * changes, and relays page changes to listeners. beginModeSwitch detaches and removes the old view
 * before the controllers are rebuilt. endModeSwitch then builds the view for the new mode, adds it
 * to the attached layout, hands it to the render view, registers the page controller as a read
 * listener and pushes the current page. PageController reports the current page and page count to
 * its listeners and turns page numbers into jump requests for the current mode.
 */
package cn.norvavio.pdf.reader.renderattached;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;
import cn.norvavio.pdf.reader.reader.controller.ReadController;
import cn.norvavio.pdf.reader.reader.controller.jump.ContinuousJumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.HorizontalJumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.JumpRequest;
import cn.norvavio.pdf.reader.reader.controller.read.ReadManager;
import cn.norvavio.pdf.reader.renderattached.page.PageAttachedViewBase;
import cn.norvavio.pdf.reader.renderattached.singlepage.SglAttachedView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts the attached view of the read mode over the render view on each mode switch, and keeps
 * page listeners informed through its page controller.
 */
public class AttachedViewManager {

    private static final AttachedViewManager INSTANCE = new AttachedViewManager();

    private PDFReader reader;
    private AttachedViewBase attachedView;
    private final PageController pageController = new PageController();

    public static AttachedViewManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
        // Drops the reference only; a view left over from before is not detached or removed here.
        attachedView = null;
    }

    public AttachedViewBase getAttachedView() {
        return attachedView;
    }

    public PageController getPageController() {
        return pageController;
    }

    /**
     * Takes the old mode's view off before the controllers are rebuilt.
     */
    public void beginModeSwitch() {
        if (attachedView != null) {
            attachedView.onDetach();
            // Removed from whatever group holds it, so a later endModeSwitch can add a fresh view
            // to the container.
            ViewGroup parent = (ViewGroup) attachedView.getParent();
            if (parent != null) {
                parent.removeView(attachedView);
            }
            attachedView = null;
        }
    }

    /**
     * Scrolling gets the view with the scroll bar; the other modes the single page view.
     */
    public void endModeSwitch() {
        PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
        FrameLayout container = ReaderViewManager.getInstance().getAttachedLayout();
        // Without a reader, render view or container, no view is built and attachedView stays
        // null.
        if (reader == null || renderView == null || container == null) {
            return;
        }
        // Mode 1 picks PageAttachedViewBase; any other mode value picks SglAttachedView.
        if (OrientationManager.getInstance().getMode() == 1) {
            attachedView = new PageAttachedViewBase(reader, null);
        } else {
            attachedView = new SglAttachedView(reader, null);
        }
        container.addView(attachedView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        renderView.setAttachedView(attachedView);
        if (renderView.getReadMgr() != null) {
            renderView.getReadMgr().addReadListener(pageController);
        }
        // Sends the current page at once, so listeners are up to date before the next page change.
        pageController.dispatchCurrentPage();
    }

    /**
     * Page navigation for views that show the page number.
     */
    public static class PageController implements ReadController.Listener {

        /**
         * Copy-on-write, so a listener that adds or removes listeners from its callback does not
         * disturb the loop in dispatchCurrentPage.
         */
        private final CopyOnWriteArrayList<AttachedViewListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(AttachedViewListener listener) {
            // A listener already present is not added twice, so it hears each dispatch once.
            listeners.addIfAbsent(listener);
        }

        public void removeListener(AttachedViewListener listener) {
            listeners.remove(listener);
        }

        public void dispatchCurrentPage() {
            PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
            if (renderView == null || renderView.getReadMgr() == null) {
                return;
            }
            int page = renderView.getReadMgr().getCurrentPage();
            // The page count comes from ReaderContext, while the current page comes from the
            // render view's read manager.
            int count = ReaderContext.getInstance().getPageCount();
            for (AttachedViewListener l : listeners) {
                l.onPageCountChanged(page, count);
            }
        }

        /**
         * Jumps to a 1-based page; the callback hears the page once the jump is made.
         */
        public void goToPage(int page, ReadManager.PageListener callback) {
            PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
            if (renderView == null || renderView.getReadMgr() == null) {
                return;
            }
            JumpRequest request;
            // Paging mode makes a horizontal jump to the start of the page with offset 0; any
            // other mode makes a continuous jump to the page.
            if (OrientationManager.getInstance().isPagingMode()) {
                request = HorizontalJumpRequest.builder().setPage(page).setOffset(0).build();
            } else {
                ContinuousJumpRequest.JumpBuilder builder = ContinuousJumpRequest.builder();
                builder.setPage(page);
                request = builder.build();
            }
            // The page number is passed on as given, with no range check here.
            renderView.getReadMgr().jumpTo(request, null);
            if (callback != null) {
                // The callback receives the value getCurrentPage returns right after jumpTo, not
                // the requested page.
                callback.onPageChanged(renderView.getReadMgr().getCurrentPage());
            }
        }

        @Override
        public void onOffsetChanged(float dx, float dy) {
        }

        @Override
        public void onZoomChanged(float oldScale, float newScale) {
        }

        @Override
        public void onScaleChanged(float scale, float focusX, float focusY) {
        }

        @Override
        public void onPageScrolled(int page) {
        }

        @Override
        public void onPageChanged(int page) {
            // Of the read events, only page changes are forwarded to listeners.
            dispatchCurrentPage();
        }
    }
}
