/*
 * Restores the image from the object info taken at construction; success mirrors restoreImage.
 */
package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class SaveCommand extends PictureCommand {
    @Override
    protected boolean doExecute() {
        return editor.restoreImage(getDocument());
    }

    public SaveCommand(PDFPictureEditor pictureEditor) {
        super(pictureEditor);
    }
}
