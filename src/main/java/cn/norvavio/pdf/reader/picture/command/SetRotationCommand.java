package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class SetRotationCommand extends PictureCommand {
    private int state;

    @Override
    protected boolean doExecute() {
        // state goes to the editor unchanged. A false result keeps the command out of history.
        return editor.setRotate(state);
    }

    public SetRotationCommand(PDFPictureEditor pictureEditor, int state) {
        super(pictureEditor);
        this.state = state;
    }
}
