/*
 * Base for picture edit commands. The constructor takes the editor's object info once. execute
 * first moves the editor to that object's page, then runs the subclass step and returns its result
 * unchanged.
 */
package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.ImageObjectInfo;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;
import cn.norvavio.pdf.reader.picture.history.Command;

public abstract class PictureCommand implements Command {
    protected PDFPictureEditor editor;
    private ImageObjectInfo document;

    // Switches the editor to the page the picture belongs to, if it is not already there.
    private void syncPage() {
        int pageIndex = this.document.getPageIndex();
        PDFPage page = this.editor.getPage();
        // An invalid page maps to -1, so any real page index forces setPage.
        int pageNumber = page.isValid() ? page.getPageNumber() : -1;
        if (pageIndex != pageNumber) {
            this.editor.setPage(pageIndex);
        }
    }

    protected abstract boolean doExecute();

    public ImageObjectInfo getDocument() {
        return this.document;
    }

    @Override
    public final boolean execute() {
        // Must run before doExecute so the edit applies on the picture's own page.
        syncPage();
        boolean doExecute = doExecute();
        if (doExecute && this.editor.hasImage()) {
            this.editor.getBounds();
        }
        return doExecute;
    }

    public PictureCommand(PDFPictureEditor pictureEditor) {
        this.editor = pictureEditor;
        // Taken once at construction; SaveCommand and ConfirmCommand pass it to restoreImage.
        this.document = this.editor.getObjectInfo();
        this.editor.getBounds();
    }
}
