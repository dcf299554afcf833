/*
 * Base for page containers that tracks one active page and sends shown/hidden events to two kinds
 * of receiver. Listeners registered through addListener stay until removed or disposed. The single
 * callback stored by attachItem lasts only until a page is shown. Subclasses record the page with
 * setState, query it with isCurrent, and fire events through notifyListeners and notifyItem.
 * dispose clears every receiver and resets the state to page 0, inactive.
 */
package cn.norvavio.pdf.viewer.reader.manager;

import java.util.ArrayList;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.state.ViewState;

public abstract class BasePageContainer implements PageContainer {
    /**
     * Set to null by dispose, which is why notifyListeners checks for null before looping.
     */
    private ArrayList<PageListener> mListeners = new ArrayList<>();
    /**
     * Only the latest attachItem call is kept, since each call replaces the previous callback.
     */
    private PageListener itemCallback;

    private boolean mPageIsActive = false;
    private int mActivePageNo = 0;

    protected void notifyListeners(int pageNo, boolean active) {
        // Each registered listener gets onPageShown when active is true and onPageHidden
        // otherwise, in registration order.
        if (null != mListeners && mListeners.size() > 0) {
            for (PageListener listener : mListeners) {
                if(!active) {
                    listener.onPageHidden(pageNo);
                }
                else {
                    listener.onPageShown(pageNo);
                }
            }
        }
    }

    @Override
    public void addListener(PageListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener hears an event once.
        if(!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void attachItem(ViewState item, PageListener listener) {
        // The ViewState argument is not stored; only the listener is kept.
        itemCallback = listener;
    }

    @Override
    public PDFPage.HitResult hitTest(float x, float y) {
        // Default: no hit. Subclasses that support hit testing override this.
        return null;
    }

    // the item callback is dropped once the page has been shown
    protected void notifyItem(int pageNo, boolean active) {
        if (null == itemCallback) {
            return;
        }
        // Hide events keep the callback, so it can receive several onPageHidden calls before its
        // single onPageShown.
        if(!active) {
            itemCallback.onPageHidden(pageNo);
        }
        else {
            itemCallback.onPageShown(pageNo);
            itemCallback = null;
        }
    }

    @Override
    public void removeListener(PageListener listener) {
        if(mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public boolean isActive() { return mPageIsActive; }


    protected boolean isCurrent(int pageNo) {
        // Both conditions must hold: after setState(3, true), isCurrent(3) is true and
        // isCurrent(4) is false; after setState(3, false), isCurrent(3) is false.
        return mPageIsActive && pageNo == mActivePageNo;
    }

    protected void setState(int pageno, boolean isActive) {
        mActivePageNo = pageno;
        mPageIsActive = isActive;
    }


    @Override
    public void dispose() {
        mListeners.clear();
        mListeners = null;
        itemCallback = null;
        setState(0, false);
    }

}
