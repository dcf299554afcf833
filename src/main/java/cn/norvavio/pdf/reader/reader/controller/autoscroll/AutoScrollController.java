/*
 * Scrolls the render view down one pixel per animation frame. start posts this runnable once, and
 * each run scrolls through the view's ScrollMgr and then posts itself again; the running flag
 * stops a second loop from starting. stop clears the flag and removes any pending frame, and
 * release also drops the view.
 */
package cn.norvavio.pdf.reader.reader.controller.autoscroll;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.ReadMgrExpand;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;

/**
 * Reflow extension that scrolls the text slowly while it runs: one pixel per frame until the end
 * is reached or it is released.
 */
public class AutoScrollController implements ReadMgrExpand.Extension, Runnable {

    private PDFRenderView_Logic view;
    private boolean running;

    public AutoScrollController(PDFRenderView_Logic view) {
        this.view = view;
    }

    public void start() {
        if (!running && view != null) {
            running = true;
            view.postOnAnimation(this);
        }
    }

    public void stop() {
        running = false;
        if (view != null) {
            view.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (!running || view == null) {
            return;
        }
        ScrollMgr scrollMgr = view.getScrollMgr();
        float before = scrollMgr.getCurrentScroll();
        scrollMgr.scrollBy(0, 1);
        // ScrollMgr clamps at the bottom, so an unchanged offset means the end was reached, and
        // the loop stops without posting again.
        if (scrollMgr.getCurrentScroll() == before) {
            running = false;
            return;
        }
        view.postOnAnimation(this);
    }

    @Override
    public void release() {
        stop();
        view = null;
    }
}
