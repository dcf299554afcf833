/*
 * Text selection for the layout where pages stack one below the other: it maps page rects to the
 * screen through the view's NavigatorBase. When the base logic is another type, it returns null
 * and the rect is left undrawn.
 */
package cn.norvavio.pdf.viewer.reader.text.selection;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.select.PdfTextSelector;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;

/**
 * The selection of read mode one, where pages are laid out one below the other.
 */
public class PageLayoutSelection extends SelectionController {

    public PageLayoutSelection(PDFRenderView_Logic renderView) {
        super(renderView);
    }

    public PdfTextSelector getTextSelector() {
        return getPageSelector();
    }

    @Override
    protected RectF toScreenRect(int pageNum, RectF pageRect) {
        // Checked on every call because the view's base logic can be of another type, and null
        // tells the caller to skip the rect.
        if (!(renderView.getBaseLogic() instanceof NavigatorBase)) {
            return null;
        }
        return ((NavigatorBase) renderView.getBaseLogic()).pageToScreenRect(pageNum, pageRect);
    }
}
