package cn.norvavio.pdf.reader.app;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;

/**
 * Process-wide entry to the running reader. getMainView is null until init has run.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private PDFReader reader;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
    }

    /**
     * The view holder of the reader that called init; null before that.
     */
    public ReaderViewManager getMainView() {
        return reader == null ? null : ReaderViewManager.getInstance();
    }
}
