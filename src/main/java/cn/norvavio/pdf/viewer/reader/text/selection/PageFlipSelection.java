/*
 * Text selection for the one-page-at-a-time mode: it maps page rects to the screen through the
 * view's BasePageCache. When the view's base logic is anything else, it returns null, so the base
 * draw paints nothing.
 */
package cn.norvavio.pdf.viewer.reader.text.selection;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.select.PdfTextSelector;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.page.cache.BasePageCache;

/**
 * The selection of read mode four, where one page is shown at a time.
 */
public class PageFlipSelection extends SelectionController {

    public PageFlipSelection(PDFRenderView_Logic renderView) {
        super(renderView);
    }

    public PdfTextSelector getTextSelector() {
        return getPageSelector();
    }

    @Override
    protected RectF toScreenRect(int pageNum, RectF pageRect) {
        // Checked on every call because the view's base logic can be of another type, and null
        // tells the caller to skip the rect.
        if (!(renderView.getBaseLogic() instanceof BasePageCache)) {
            return null;
        }
        return ((BasePageCache) renderView.getBaseLogic()).pageToScreenRect(pageNum, pageRect);
    }
}
