package cn.norvavio.moffice.pdf.core.io;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;

/**
 * Synchronous save through a SaveFileProvider: the document is written straight to the
 * destination when the provider allows it, otherwise to a temporary file that is then moved there.
 */
public class PDFSaver {
    private final PDFDocument document;
    private final SaveFileProvider provider;

    public PDFSaver(PDFDocument document, SaveFileProvider provider) {
        this.document = document;
        this.provider = provider;
    }

    public boolean save(String outputFile, boolean useMediaStore) {
        File dst = new File(outputFile);
        if (provider.saveDirectly(dst, useMediaStore)) {
            return PdfSaver.saveDocument(document, outputFile);
        }
        File tmp = provider.createTempFile(true, dst, useMediaStore);
        if (tmp == null) {
            return false;
        }
        if (!PdfSaver.saveDocument(document, tmp.getAbsolutePath())) {
            provider.deleteFile(tmp);
            return false;
        }
        if (!provider.moveFile(tmp, dst)) {
            provider.deleteFile(tmp);
            return false;
        }
        return true;
    }
}
