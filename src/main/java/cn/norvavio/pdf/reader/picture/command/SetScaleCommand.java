/*
 * Sets the editor image's alpha to the value given at construction. Only the new alpha is kept,
 * and success mirrors setAlpha.
 */
package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class SetScaleCommand extends PictureCommand {
    private float alpha;

    @Override
    protected boolean doExecute() {
        return editor.setAlpha(alpha);
    }

    public SetScaleCommand(PDFPictureEditor pictureEditor, float previousAlpha, float alpha) {
        super(pictureEditor);
        this.alpha = alpha;
    }
}
