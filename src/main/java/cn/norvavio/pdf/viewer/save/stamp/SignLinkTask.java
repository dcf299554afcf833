/*
 * Adds a blue signature text to each of the first pages of the open document. It also places a
 * link annotation to a target URI over that text. Pages are read from PageCache using 1-based
 * numbers, up to maxPages or the document's page count, whichever is smaller. A page is skipped
 * when it is not cached or already holds a non-GoTo link whose URI equals the target, ignoring
 * case, so running the task again adds no duplicates. For each page the text object is opened, the
 * link is placed over its bounds, and then the text object is finished.
 */
package cn.norvavio.pdf.viewer.save.stamp;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.action.PdfAction;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.document.DocumentManager;

public class SignLinkTask implements PromoItem {

    private final String linkTarget;
    private final int maxPages;
    private final String signaturePath;

    public SignLinkTask(String signaturePath, String linkTarget, int maxPages) {
        this.signaturePath = signaturePath;
        this.linkTarget = linkTarget;
        this.maxPages = maxPages;
    }

    private void addLinkAnnotation(PDFEditor editor, PDFPage page) {
        RectF rectF = new RectF();
        // The bounds are read while the text object is still open, which is why execute calls this
        // before finishTextObject.
        editor.getTextBounds(page, rectF);

        // Maps the bounds through the page's inverted matrix before they are used for the link
        // rectangle.
        page.getInvertedMatrix().mapRect(rectF);

        PDFAnnotation annotEdit = page.addAnnotation(PDFAnnotation.AnnotationType.Link);
        page.removeAnnotation(annotEdit)
                .addLink(rectF, this.linkTarget, 1, Color.parseColor("#2291F9"), "Underline");
    }

    /**
     * Only Link annotations with a non-null, non-GoTo action and a non-empty URI are compared.
     */
    private boolean hasLinkTo(PDFPage page) {
        for (PDFAnnotation annotation : page.getAnnotations()) {
            if (annotation.getType() != PDFAnnotation.AnnotationType.Link) continue;
            PdfAction action = annotation.getLinkAction();
            if (action == null || action.getType() == PdfAction.ActionType.GoTo) continue;
            String uri = action.getUri();
            if (!TextUtils.isEmpty(uri) && uri.equalsIgnoreCase(linkTarget)) return true;
        }
        return false;
    }

    private boolean drawSignature(PDFEditor editor, PDFPage page) {
        final PDFPage pdfPage = page;
        // The page is loaded before the editor writes to its native handle.
        pdfPage.loadNow();
        pdfPage.startLoadingTask(true);

        // The text object is anchored 220 units left of the page's right edge and 30 units along
        // the other axis.
        editor.createTextObject(page, pdfPage.getPageRight() - 220.0F,
                30.0F, 65535);
        editor.setTextColor(pdfPage.getNativeHandle(),
                Color.parseColor("#2291F9"));

        editor.setFontSize(pdfPage.getNativeHandle(),
                20.0F);
        editor.setFontName(pdfPage.getNativeHandle(), "KingsoftSign");

        editor.setText(pdfPage.getNativeHandle(),
                signaturePath);
        return true;
    }

    @Override
    public boolean execute() {
        PDFEditor editor = DocumentManager.getInstance().getDocument().getEditor();
        editor.setMode(2);
        // With maxPages 3 and a 2-page document, only pages 1 and 2 are visited.
        final int size = Math.min(maxPages, DocumentManager.getInstance().getPageCount());
        final PageCache pageCache = PageCache.getInstance();
        for (int i = 0; i < size; i++) {
            PDFPage pdfPage = pageCache.acquirePage(i + 1);
            if (pdfPage == null || hasLinkTo(pdfPage)) continue;
            if (drawSignature(editor, pdfPage)) {
                addLinkAnnotation(editor, pdfPage);
                editor.finishTextObject(pdfPage.getNativeHandle(), true);
            }
        }
        // Returns true even when every page was skipped.
        return true;
    }
}
