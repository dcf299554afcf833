package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class SetRotationCommand extends PictureCommand {
    private int rotation;

    @Override
    protected boolean doExecute() {
        // rotation goes to the editor unchanged. A false result keeps the command out of history.
        return editor.setRotate(rotation);
    }

    public SetRotationCommand(PDFPictureEditor pictureEditor, int rotation) {
        super(pictureEditor);
        this.rotation = rotation;
    }
}
