/*
 * Tracks the current page for gesture mode. It listens to the attached-view page controller and
 * turns each page update into a "current/total" label. It also enables or disables the previous
 * and next controls at the ends of the document, and steps one page at a time through the same
 * controller. Registration happens in the constructor and removal in onCleared.
 */
package cn.norvavio.pdf.reader.shell.gesture;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.controller.read.ReadManager;
import cn.norvavio.pdf.reader.renderattached.AttachedViewListener;
import cn.norvavio.pdf.reader.renderattached.AttachedViewManager;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;

import java.util.Locale;

public class GestureVM extends BaseViewModel<PDFReader> implements ReadManager.PageListener, AttachedViewListener {

    private ReadManager readManager;

    public ObservableBoolean canGoPrevious = new ObservableBoolean(true);

    public ObservableBoolean canGoNext = new ObservableBoolean(true);

    public ObservableField<String> pageIndicator = new ObservableField<>();

    GestureVM(PDFReader activity, PDFRenderView renderView) {
        super(activity);
        readManager = renderView.getReadMgr();
        AttachedViewManager.getInstance().getPageController().addListener(this);
        // Asks the controller to report the current page right away, so the label and flags are
        // filled before any page change.
        AttachedViewManager.getInstance().getPageController().dispatchCurrentPage();
    }

    /**
     * Pages are 1-based; on page 1 nothing moves. Example: from page 2 the target is 1, so
     * canGoPrevious becomes false.
     */
    public void previousPage() {
        int curPage = readManager.getCurrentPage();
        if (curPage > 1) {
            curPage--;
            goToPage(curPage);
        }
        canGoPrevious.set(curPage > 1);
    }

    public void nextPage() {
        int curPage = readManager.getCurrentPage();
        int totalPage = ReaderContext.getInstance().getPageCount();
        // Example: page 9 of 10 goes to page 10 and sets canGoNext false; on page 10 nothing
        // moves.
        if (curPage < totalPage) {
            curPage++;
            goToPage(curPage);
        }
        canGoNext.set(curPage < totalPage);
    }

    @Override
    public void onPageCountChanged(int curPage, int totalPage) {
        // Formatted with the default locale, for example "3/12".
        String label = String.format(Locale.getDefault(), "%d/%d", curPage, totalPage);
        pageIndicator.set(label);
        canGoPrevious.set(curPage > 1);
        canGoNext.set(curPage < totalPage);
    }

    @Override
    public void onPageChanged(int i) {
        onPageCountChanged(i, ReaderContext.getInstance().getPageCount());
    }

    private void goToPage(int page) {
        AttachedViewManager.getInstance().getPageController().goToPage(page, this);
    }

    @Override
    public void onPageReset(int page) {
    }

    @Override
    protected void onCleared() {
        AttachedViewManager.getInstance().getPageController().removeListener(this);
        super.onCleared();
    }
}
