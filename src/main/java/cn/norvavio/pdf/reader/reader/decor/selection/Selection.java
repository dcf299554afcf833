/*
 * Tracks whether a text selection is showing. dismiss clears the flag and asks the view to redraw.
 */
package cn.norvavio.pdf.reader.reader.decor.selection;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;

/**
 * A text selection shown on the render view.
 */
public class Selection {

    private PDFRenderView_Logic view;
    private boolean showing;

    public Selection(PDFRenderView_Logic view) {
        this.view = view;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
        view.invalidate();
    }
}
