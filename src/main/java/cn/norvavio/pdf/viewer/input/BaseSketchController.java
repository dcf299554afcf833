/*
 * Base for input controllers that edit a SketchPainter text buffer, which the subclass creates
 * lazily. Key events pass through dispatchKeyEvent in a fixed order. First the buffer is told
 * about Enter, then the shared SketchKeyListener handles the key, and then an Enter with no
 * modifiers in a multi-line buffer writes a newline over the selection. Context menu actions are
 * looked up by id in a command table, run, and followed by a buffer refresh. restartInput drops
 * the buffer, so the next getEditableText builds a new one.
 */
package cn.norvavio.pdf.viewer.input;

import android.text.Editable;
import android.text.method.KeyListener;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseSketchController extends SketchLayerHost {

    protected boolean enabled = true;
    private SparseArray<Command> commands = new SparseArray<>();
    protected View targetView;
    protected SketchPainter textBuffer;

    public BaseSketchController(View view) {
        targetView = view;
        enableKeyListener(true);
        init();
    }

    private boolean insertNewlineOnEnter(int keyCode, KeyEvent event) {
        boolean handled = false;

        // A metaState of 0 means no modifiers are down, so Shift+Enter and similar keys insert
        // nothing here.
        if (keyCode == KeyEvent.KEYCODE_ENTER && textBuffer != null && !textBuffer.isSingleLine() &&
                event.getMetaState() == 0) {
            int start = textBuffer.getAbsoluteStart();
            int end = textBuffer.getAbsoluteEnd();

            int offset = textBuffer.getStartOffset();
            // Selection ends are absolute, so subtracting the buffer's start offset maps them into
            // buffer positions, with 0 used at or before the offset. For example, offset 100 and
            // selection 105..108 replace buffer range 5..8 with a newline.
            int relativeStart = start > offset ? start - offset : 0;
            int relativeEnd = end > offset ? end - offset : 0;
            textBuffer.replace(relativeStart, relativeEnd, "\n");
            handled = true;
        }

        return handled;
    }

    private void finishComposingOnEnter(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && textBuffer != null &&
                event.getMetaState() == 0) {
            textBuffer.onEnterKey();
        }
    }

    @Override
    public boolean runContextMenuAction(int id) {
        if (textBuffer == null) {
            return false;
        }
        // An unknown id runs nothing, but the buffer is still refreshed and true is returned.
        Command cmd = commands.get(id);
        if (cmd != null) {
            cmd.execute();
        }
        resetBuffer();
        return true;
    }

    @Override
    public boolean deleteRange(int startInEditableText, int endInEditableText) {
        return !(textBuffer == null) && textBuffer.deleteText(startInEditableText, endInEditableText);
    }

    public boolean dispatchKeyEvent(View view, int keyCode, KeyEvent event) {
        Editable buffer = getEditableText();
        // getEditableText creates the buffer when it is missing, so null here means
        // createTextBuffer returned null.
        if (buffer == null) {
            return false;
        }
        finishComposingOnEnter(keyCode, event);
        boolean handled = getKeyListener().onKeyDown(view, buffer, keyCode, event);
        insertNewlineOnEnter(keyCode, event);
        return handled;
    }

    @Override
    public void restartInput() {
        // Dropping the buffer makes the next getEditableText call build a fresh one through
        // createTextBuffer.
        textBuffer = null;
        super.restartInput();
    }

    @Override
    public boolean isAcceptingInput() {
        return enabled;
    }

    @Override
    public Editable getEditableText() {
        if (textBuffer == null) {
            textBuffer = createTextBuffer();
        }
        return textBuffer;
    }

    @Override
    public View getTargetView() {
        return targetView;
    }

    @Override
    public int getOffset() {
        // onSelectionChanged adds this offset to buffer-relative positions; it is 0 while no
        // buffer exists.
        if (textBuffer != null) {
            return textBuffer.getStartOffset();
        }
        return 0;
    }

    @Override
    public boolean onDeleteAtEnd() {
        return false;
    }

    @Override
    public boolean onDeleteAtStart() {
        return false;
    }

    @Override
    public boolean onDeleteAll() {
        return false;
    }

    @Override
    public KeyListener createKeyListener() {
        // Every controller shares the single SketchKeyListener instance.
        return SketchKeyListener.getInstance();
    }

    @Override
    public void resetBuffer() {
        if (textBuffer != null) {
            textBuffer.refresh(false);
        }
    }

    protected abstract SketchPainter createTextBuffer();

    protected abstract void init();

    protected abstract static class Command {
        abstract void execute();
    }

}
