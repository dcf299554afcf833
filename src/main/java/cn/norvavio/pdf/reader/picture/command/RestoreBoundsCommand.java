/*
 * Resizes the editor's image to the bounds given at construction, after moving to the picture's
 * page.
 */
package cn.norvavio.pdf.reader.picture.command;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class RestoreBoundsCommand extends PictureCommand {
    private RectF bounds = new RectF();
    private RectF originalBounds = new RectF();

    @Override
    protected boolean doExecute() {
        // Passes a fresh copy, so the editor cannot alter the stored bounds.
        return editor.resizeImage(new RectF(bounds));
    }

    public RestoreBoundsCommand(PDFPictureEditor pictureEditor, RectF newBounds) {
        super(pictureEditor);
        bounds.set(newBounds);
        originalBounds.set(pictureEditor.getBounds());
    }
}
