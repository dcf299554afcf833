package cn.norvavio.pdf.reader.core;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.core.document.ReaderContext;

/**
 * Watches the open document for annotation changes, so the reader knows whether it must offer to
 * save on exit.
 */
public class ReaderAnnotationManager {

    private static final ReaderAnnotationManager INSTANCE = new ReaderAnnotationManager();

    private PDFReader reader;

    public static ReaderAnnotationManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
    }

    /**
     * True when the open document has changes not yet written.
     */
    public boolean hasChanges() {
        return ReaderContext.getInstance().getDocument() != null
                && ReaderContext.getInstance().getDocument().hasUnsavedChanges();
    }
}
