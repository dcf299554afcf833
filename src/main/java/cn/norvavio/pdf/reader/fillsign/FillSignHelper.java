package cn.norvavio.pdf.reader.fillsign;

import java.io.File;

import cn.norvavio.moffice.pdf.core.io.PdfSaver;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.norvavio.pdf.reader.shell.print.PrintHelper;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.save.SaveFileManager;

/**
 * Prints the filled document. Unsaved changes are written to a copy first, so the print shows what
 * is on screen without saving over the file.
 */
public class FillSignHelper {

    private File printCopy;

    public void print(PDFFillSignAct activity) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        String path = DocumentManager.getInstance().getOriginalPath();
        if (document == null || path == null) {
            return;
        }
        if (document.hasUnsavedChanges()) {
            release();
            printCopy = new File(activity.getCacheDir(), new File(path).getName());
            new PdfSaver(document, new SaveFileManager()).saveAs(printCopy.getAbsolutePath(), false);
            if (printCopy.exists()) {
                path = printCopy.getAbsolutePath();
            }
        }
        new PrintHelper().print(activity, path);
    }

    /**
     * Deletes the copy made for the last print.
     */
    public void release() {
        if (printCopy != null) {
            printCopy.delete();
            printCopy = null;
        }
    }
}
