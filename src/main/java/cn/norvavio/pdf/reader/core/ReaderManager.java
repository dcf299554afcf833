package cn.norvavio.pdf.reader.core;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;

/**
 * Keeps the running reader, so shell code can reach its views and activity.
 */
public class ReaderManager {

    private static final ReaderManager INSTANCE = new ReaderManager();

    private PDFReader reader;

    public static ReaderManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
    }

    /**
     * The view holder of the reader; null before init.
     */
    public ReaderViewManager getReader() {
        return reader == null ? null : ReaderViewManager.getInstance();
    }
}
