/*
 * Keeps the signature items placed on a page, with the list created lazily on the first add, and
 * writes them into a PDFPage. Adding or removing an item marks the owning document modified.
 * writeToPage hands each unselected item to the page's image editing, then closes the page's
 * native side.
 */
package cn.norvavio.moffice.pdf.core.sign;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;

import app.debug.DebugChecks;

public class SignList {

    private PDFDocument document;
    private ArrayList<SignItem> signs;

    public SignList(PDFDocument doc, int pageIndex) {
        this.document = doc;
    }

    public SignItem findSignAt(float x, float y) {
        if (signs == null) {
            return null;
        }
        int size = signs.size();
        for (int i = 0; i < size; i++) {
            SignItem item = signs.get(i);
            // Selected items are skipped, and when items overlap the first match in insertion
            // order wins.
            if (item != null && !item.isSelected() && item.getBounds().contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<SignItem> getSigns() {
        return signs;
    }

    public synchronized void addSign(SignItem item) {
        if (signs == null) {
            signs = new ArrayList<SignItem>();
        }
        signs.add(item);
        document.markModified();
    }

    public synchronized void writeToPage(PDFPage page) {
        if (signs == null) {
            return;
        }
        int size = signs.size();
        for (int i = 0; i < size; i++) {
            SignItem symbol = signs.get(i);
            if (symbol != null && !symbol.isSelected()) {
                // A null result from editImage fails the debug check with the given message.
                DebugChecks.checkNotNullNamed("writeSignToCore() failed", page.editImage(symbol));
            }
        }
        // closeNative runs whenever the list has at least one item, even if every item was
        // selected and none were written.
        if (size > 0) {
            page.closeNative();
        }
    }

    public synchronized boolean removeSign(SignItem i) {
        if (signs != null && signs.remove(i)) {
            document.markModified();
            return true;
        }
        return false;
    }

}
