/*
 * Contract for a page container that also receives bitmap events and can be disposed. It exposes
 * page data, hit testing, a page count, attaching pages and items with a listener, and listener
 * registration. PageListener carries shown/hidden events by page number.
 */
package cn.norvavio.pdf.viewer.reader.manager;

import lib.base.util.lifecycle.Disposable;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.reader.renderer.BitmapListener;

public interface PageContainer extends BitmapListener, Disposable {

    ScrollData getPage();
    PDFPage.HitResult hitTest(float x, float y);
    int getPageCount();

    /** The current page number; getPageCount() answers it here (see ReadModeController). */
    default int getCurrentPage() {
        return getPageCount();
    }

    void attachPage(ScrollData page, PageListener listener);
    void addListener(PageListener listener);
    void attachItem(ViewState data, PageListener listener);

    void removeListener(PageListener listener);

    /**
     * BasePageContainer calls onPageShown when a page becomes active and onPageHidden when it does
     * not.
     */
    interface PageListener {
        public void onPageShown(int page);
        public void onPageHidden(int page);
    }
}
