/*
 * Flips the editor's image horizontally or vertically, as chosen at construction. It always
 * reports success, so every run is recorded.
 */
package cn.norvavio.pdf.reader.picture.command;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

public class ToggleVisibilityCommand extends PictureCommand {
    private boolean horizontal;

    @Override
    protected boolean doExecute() {
        // A null editor skips the flip but still succeeds.
        if (editor == null) {
            return true;
        }
        if (horizontal) {
            editor.reverseHorizontal();
        } else {
            editor.reverseVertical();
        }
        return true;
    }

    public ToggleVisibilityCommand(PDFPictureEditor pictureEditor, boolean horizontal) {
        super(pictureEditor);
        this.horizontal = horizontal;
    }
}
