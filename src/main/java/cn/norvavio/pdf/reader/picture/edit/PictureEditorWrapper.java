/*
 * Wraps one PDFPictureEditor and records its edits in a CommandHistory supplied by
 * setCommandStack. Most edits build a command object and hand it to the history's run, while
 * attachPicture and applyBitmap first change the editor themselves and then push a command. The
 * editor comes from createEditor at a page position or from attachPicture with a new image;
 * release drops it, and clear drops both it and the history. Apart from getCurrentPage, the
 * accessors need an editor to be set.
 */
package cn.norvavio.pdf.reader.picture.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.ImageObjectInfo;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;
import cn.norvavio.pdf.reader.picture.command.ConfirmCommand;
import cn.norvavio.pdf.reader.picture.command.RefreshCommand;
import cn.norvavio.pdf.reader.picture.command.RestoreBoundsCommand;
import cn.norvavio.pdf.reader.picture.command.SaveCommand;
import cn.norvavio.pdf.reader.picture.command.SetRotationCommand;
import cn.norvavio.pdf.reader.picture.command.SetScaleCommand;
import cn.norvavio.pdf.reader.picture.command.ToggleVisibilityCommand;
import cn.norvavio.pdf.reader.picture.history.Command;
import cn.norvavio.pdf.reader.picture.history.CommandHistory;

public class PictureEditorWrapper {
    private PDFPictureEditor pictureEditor;

    private CommandHistory commandStack;
    /**
     * The alpha read when an alpha edit begins, used as the start value of the committing command.
     */
    private float startAlpha;

    /**
     * Returns the history's run result to callers such as setRotation and cropTo.
     */
    private boolean executeCommand(Command command) {
        return commandStack.run(command);
    }

    public PictureEditorWrapper() {
    }

    public void release() {
        pictureEditor = null;
    }

    /**
     * The object info is read before replaceImage so the command holds the earlier state; it is
     * pushed rather than run because the change has already been applied.
     */
    public void applyBitmap(Bitmap bitmap, RectF rect) {
        ImageObjectInfo objectInfo = pictureEditor.getObjectInfo();
        pictureEditor.replaceImage(bitmap, rect);
        ConfirmCommand command = new ConfirmCommand(pictureEditor, objectInfo);
        commandStack.push(command);
    }

    /**
     * position[0] and position[1] are the x and y to edit at, so the array needs at least two
     * entries.
     */
    public void createEditor(PDFPage page, float[] position) {
        pictureEditor = PDFPictureEditor.editAt(page, position[0],
                position[1]);
    }

    public void setCommandStack(CommandHistory pictureCommandStack) {
        this.commandStack = pictureCommandStack;
    }

    /**
     * apply records the starting alpha, calls that neither apply nor commit set the alpha directly
     * without any history entry, and commit runs one SetScaleCommand from the start value to
     * offset.
     */
    public void editPicture(boolean apply, float offset, boolean commit) {
        if (apply) {
            this.startAlpha = pictureEditor.getAlpha();
        } else if (commit) {
            executeCommand(new SetScaleCommand(pictureEditor,
                    startAlpha, offset));
        } else {
            pictureEditor.setAlpha(offset);
        }
    }

    public boolean setRotation(int rotation) {
        return executeCommand(new SetRotationCommand(pictureEditor, rotation));
    }

    public boolean cropTo(RectF rectF) {
        return executeCommand(new RestoreBoundsCommand(pictureEditor,
                rectF));
    }

    /**
     * Returns false and pushes nothing when no editor is created; the previous editor is replaced
     * in either case.
     */
    public boolean attachPicture(PDFPage page, Bitmap decodedBitmap, RectF area) {
        pictureEditor = PDFPictureEditor.createWithImage(page,
                decodedBitmap, area);
        if (pictureEditor != null) {
            SaveCommand command = new SaveCommand(
                    pictureEditor);
            commandStack.push(command);
            return true;
        }
        return false;
    }

    /**
     * After this, setCommandStack must be called again before any command can run.
     */
    public void clear() {
        this.commandStack = null;
        this.pictureEditor = null;
    }

    public float getAlpha() {
        return pictureEditor.getAlpha();
    }

    public RectF getBounds() {
        return pictureEditor.getBounds();
    }

    public int getRotation() {
        return pictureEditor.getRotate();
    }

    public PDFPage getCurrentPage() {
        return pictureEditor != null ? pictureEditor.getPage() : null;
    }

    public boolean removeImage() {
        return executeCommand(new RefreshCommand(pictureEditor));
    }

    /**
     * true selects horizontal and false vertical; unlike setRotation, the run result is discarded.
     */
    public void flipHorizontal() {
        executeCommand(new ToggleVisibilityCommand(pictureEditor,
                true));
    }

    public void flipVertical() {
        executeCommand(new ToggleVisibilityCommand(pictureEditor,
                false));
    }
}
