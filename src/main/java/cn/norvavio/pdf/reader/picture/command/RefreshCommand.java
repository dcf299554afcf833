/*
 * Removes the editor's current image after syncing to its page; success mirrors removeImage.
 */
package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class RefreshCommand extends PictureCommand {
    @Override
    protected boolean doExecute() {
        return editor.removeImage();
    }

    public RefreshCommand(PDFPictureEditor pictureEditor) {
        super(pictureEditor);
    }
}
