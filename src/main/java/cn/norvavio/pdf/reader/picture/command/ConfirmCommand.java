/*
 * Removes the editor's current image, then restores the one described by the captured object info.
 * It succeeds only if both steps succeed.
 */
package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.ImageObjectInfo;
import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class ConfirmCommand extends PictureCommand {
    @Override
    protected boolean doExecute() {
        // Both calls always run, because the restore is evaluated before the && test.
        boolean removeImage = this.editor.removeImage();
        return this.editor.restoreImage(getDocument()) && removeImage;
    }

    public ConfirmCommand(PDFPictureEditor pictureEditor, ImageObjectInfo objectInfo) {
        super(pictureEditor);
    }
}
