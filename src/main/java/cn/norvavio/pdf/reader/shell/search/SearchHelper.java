/*
 * Base class for a search panel: subclasses react to the panel opening and closing, while this
 * class keeps the keyword and the last page found. search starts at the current page, and findNext
 * and findPrevious start one page after or before the last hit. Each scan checks every page at
 * most once and wraps at the ends. It jumps to the first page whose text contains the keyword.
 * Pages are numbered from 1.
 */
package cn.norvavio.pdf.reader.shell.search;

import android.app.Activity;

import cn.norvavio.moffice.pdf.core.select.PDFTextPage;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;
import cn.norvavio.pdf.reader.reader.controller.jump.PageJumpRequest;

import java.util.Locale;

/**
 * Finds pages whose text holds the keyword, case-insensitively, and jumps to them. The search
 * wraps around the document.
 */
public abstract class SearchHelper {

    public final Activity activity;
    private String keyword;
    /**
     * Holds the last hit, 1-based. It is 0 before any hit and after stop.
     */
    private int foundPage;

    public SearchHelper(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onPanelClosed();

    public abstract void onPanelOpened();

    public void start() {
        onPanelOpened();
    }

    public void stop() {
        // With the keyword cleared, findNext and findPrevious do nothing until search is called
        // again.
        keyword = null;
        foundPage = 0;
        onPanelClosed();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Looks from the current page on.
     */
    public void search(String key) {
        keyword = key;
        PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
        // Without a render view or its read manager, the search starts at page 1. The start page
        // is checked first, so a hit on the current page does not move the view.
        int start = renderView != null && renderView.getReadMgr() != null ? renderView.getReadMgr().getCurrentPage() : 1;
        find(start, 1);
    }

    public void findNext() {
        // When the keyword appears on only one page, the wrap-around comes back to that same page.
        find(foundPage + 1, 1);
    }

    public void findPrevious() {
        find(foundPage - 1, -1);
    }

    private void find(int from, int step) {
        PDFDocument document = ReaderContext.getInstance().getDocument();
        if (document == null || keyword == null) {
            return;
        }
        int count = document.getPageCount();
        // Both the keyword and the page text are lowercased with the default locale, so case is
        // ignored as that locale defines it.
        String needle = keyword.toLowerCase(Locale.getDefault());
        for (int n = 0; n < count; n++) {
            // Maps a 1-based start and a step onto pages 1 to count, wrapping at the ends. For
            // example, with count 5, from 0 (findPrevious after a hit on page 1) and step -1, n=0
            // gives floorMod(-1,5)+1 = 5, then 4, then 3. An empty document skips the loop.
            int page = Math.floorMod(from - 1 + n * step, count) + 1;
            if (pageContains(document, page, needle)) {
                // A miss on every page leaves foundPage and the view unchanged.
                foundPage = page;
                jumpTo(page);
                return;
            }
        }
    }

    private static boolean pageContains(PDFDocument document, int pageNum, String needle) {
        PDFPage page = document.getPage(pageNum);
        if (page == null) {
            return false;
        }
        PDFTextPage textPage = new PDFTextPage(page);
        // close runs in finally, so the text page is released even when text extraction throws.
        try {
            String text = textPage.getText(0, Integer.MAX_VALUE);
            return text != null && text.toLowerCase(Locale.getDefault()).contains(needle);
        } finally {
            textPage.close();
        }
    }

    private static void jumpTo(int page) {
        PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
        if (renderView != null && renderView.getReadMgr() != null) {
            renderView.getReadMgr().jumpTo(PageJumpRequest.builder().setPage(page).build(), null);
        }
    }
}
