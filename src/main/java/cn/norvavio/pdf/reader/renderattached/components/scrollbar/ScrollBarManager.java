package cn.norvavio.pdf.reader.renderattached.components.scrollbar;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;

/**
 * Connects the scroll bar helper to the reader's render view once the views exist.
 */
public class ScrollBarManager {

    private static final ScrollBarManager INSTANCE = new ScrollBarManager();

    public static ScrollBarManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        ScrollBarHelper.getInstance().setRenderView(ReaderViewManager.getInstance().getRenderView());
    }
}
