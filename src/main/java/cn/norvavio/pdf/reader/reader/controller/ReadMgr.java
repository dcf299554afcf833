/*
 * Keeps the 1-based current page and reports changes to it. jumpTo clamps the target page and
 * scrolls to it through the view's scroll manager and base logic. onScrolled works out the page at
 * the centre of the viewport after each scroll. Both paths go through updateCurrentPage, which
 * tells each read listener and then the listener hub. Calls made after release do nothing, except
 * that onScrolled still loops over the now empty listener list.
 */
package cn.norvavio.pdf.reader.reader.controller;

import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.progress.model.ReadProgress;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.jump.Jump;
import cn.norvavio.pdf.reader.reader.controller.jump.JumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.ScrollJumpRequest;
import cn.norvavio.pdf.reader.reader.controller.read.ReadManager;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the scroll position to know the current page, and moves the view for jumps.
 */
public class ReadMgr extends ReadManager {

    /**
     * Told when a jump starts and ends.
     */
    public interface PageListener {
        void onJumpStart(int currentPage);

        void onJumpEnd(int page);
    }

    private PDFRenderView_Logic view;
    /**
     * The copy-on-write list lets a listener add or remove listeners while being notified, and
     * addIfAbsent keeps one listener from being registered twice.
     */
    private final CopyOnWriteArrayList<ReadController.Listener> readListeners = new CopyOnWriteArrayList<>();
    private PageListener pageListener;
    private int currentPage = 1;

    public ReadMgr(PDFRenderView_Logic view) {
        this.view = view;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void addReadListener(ReadController.Listener listener) {
        readListeners.addIfAbsent(listener);
    }

    public void removeReadListener(ReadController.Listener listener) {
        readListeners.remove(listener);
    }

    /**
     * Moves to the jump's page, clamped to the document. A scroll jump of type 2 restores its saved
     * scroll instead; a request with a location also applies its offsets. The callback hears the
     * page change.
     */
    public void jumpTo(Jump jump, ReadController.Listener callback) {
        if (view == null || jump == null) {
            return;
        }
        int count = ReaderContext.getInstance().getPageCount();
        // A count of zero or less is treated as one page. With 10 pages, a jump to page 15 goes to
        // 10, and a jump to page 0 goes to 1.
        int page = Math.max(1, Math.min(count <= 0 ? 1 : count, jump.getPage()));
        if (pageListener != null) {
            pageListener.onJumpStart(currentPage);
        }
        ScrollMgr scrollMgr = view.getScrollMgr();
        BaseLogic logic = view.getBaseLogic();
        if (scrollMgr != null && logic != null) {
            // This restores a saved vertical scroll exactly as stored and puts the horizontal
            // scroll at 0.
            if (jump instanceof ScrollJumpRequest && ((ScrollJumpRequest) jump).getJumpType() == 2) {
                scrollMgr.scrollTo(0, ((ScrollJumpRequest) jump).getScroll());
            } else {
                // The page top is in unzoomed units, so it is scaled to get a scroll position. For
                // example, a top of 1000 at zoom 1.5 gives 1500.
                float y = logic.getPageTop(page) * scrollMgr.getZoom();
                float x = 0;
                if (jump instanceof ScrollJumpRequest) {
                    x = ((ScrollJumpRequest) jump).getOffsetX();
                    // Offsets from a scroll jump are added as they are, while a JumpRequest
                    // location below is scaled by the zoom first.
                    y += ((ScrollJumpRequest) jump).getOffsetY();
                } else if (jump instanceof JumpRequest && ((JumpRequest) jump).hasLocation()) {
                    x = ((JumpRequest) jump).getLeft() * scrollMgr.getZoom();
                    y += ((JumpRequest) jump).getTop() * scrollMgr.getZoom();
                }
                scrollMgr.scrollTo(x, y);
            }
        }
        // Runs even when the scroll manager or logic is missing, so the page still changes without
        // any scrolling.
        updateCurrentPage(page);
        if (callback != null) {
            callback.onPageChanged(currentPage);
        }
        if (pageListener != null) {
            pageListener.onJumpEnd(currentPage);
        }
    }

    /**
     * Called by the scroll manager after each move.
     */
    public void onScrolled(float dx, float dy) {
        for (ReadController.Listener l : readListeners) {
            l.onOffsetChanged(dx, dy);
        }
        if (view != null && view.getBaseLogic() != null && view.getScrollMgr() != null) {
            ScrollMgr scrollMgr = view.getScrollMgr();
            // This is the viewport centre in unzoomed units. For example, a scroll of 2000, a
            // height of 800 and a zoom of 2 give (2000 + 400) / 2 = 1200.
            float centerY = (scrollMgr.getCurrentScroll() + view.getHeight() / 2f) / scrollMgr.getZoom();
            updateCurrentPage(view.getBaseLogic().getPageAt(centerY));
        }
    }

    public void onZoomChanged(float oldScale, float newScale) {
        for (ReadController.Listener l : readListeners) {
            l.onZoomChanged(oldScale, newScale);
        }
    }

    private void updateCurrentPage(int page) {
        // Skipping the unchanged page means listeners hear only real changes. A page below 1 is
        // dropped and the old page is kept.
        if (page < 1 || page == currentPage) {
            return;
        }
        currentPage = page;
        for (ReadController.Listener l : readListeners) {
            l.onPageChanged(page);
        }
        getListenerHub().notifyPageChanged();
    }

    public ReadProgress getReadProgress() {
        ReadProgress progress = new ReadProgress();
        progress.page = currentPage;
        if (view != null && view.getScrollMgr() != null) {
            // Without a view or scroll manager, the progress holds only the page, and scroll and
            // zoom keep their defaults.
            progress.scroll = view.getScrollMgr().getCurrentScroll();
            progress.zoom = view.getScrollMgr().getZoom();
        }
        return progress;
    }

    public void release() {
        readListeners.clear();
        getListenerHub().clear();
        pageListener = null;
        view = null;
    }
}
