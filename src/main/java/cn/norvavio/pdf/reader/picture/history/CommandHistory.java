/*
 * Tracks executed commands. run executes a command and pushes it only on success. Each push adds
 * to the undo stack, clears the redo stack and marks the open document modified.
 */
package cn.norvavio.pdf.reader.picture.history;

import java.util.Stack;

import cn.norvavio.pdf.viewer.document.DocumentManager;

public class CommandHistory {
    private Stack<Command> redoStack = new Stack<>();
    private Stack<Command> undoStack = new Stack<>();

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public void push(Command command) {
        undoStack.add(command);
        redoStack.clear();
        // Marking is skipped when no document is open.
        if (DocumentManager.getInstance().getDocument() != null) {
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    public boolean run(Command command) {
        boolean execute = command.execute();
        if (execute) {
            push(command);
        }
        return execute;
    }
}
