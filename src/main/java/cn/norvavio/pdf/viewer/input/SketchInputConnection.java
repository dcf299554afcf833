/*
 * Input connection handed to the input method; it forwards editing calls to an InputTarget and
 * falls back to BaseInputConnection where the target declines. Batch edits, context menu actions
 * and private commands reach the target only while it reports isEnabled. Text around the cursor is
 * read by the base class and then passed through the target's filters. A selection change is
 * applied to the Editable by the base class first and reported to the target only when the
 * selection actually moved.
 */
package cn.norvavio.pdf.viewer.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

class SketchInputConnection extends BaseInputConnection {

    private InputTarget handler;

    public SketchInputConnection(InputTarget controller) {
        // The true flag makes BaseInputConnection act as a full editor working on the Editable
        // returned by getEditable.
        super(controller.getTargetView(), true);
        handler = controller;
    }

    private boolean isHandlerEnabled() {
        return handler.isEnabled();
    }

    /**
     * Calls the hidden InputMethodManager#setUpdateCursorAnchorInfoMode through reflection.
     */
    private boolean setCursorUpdateMode(InputMethodManager imm, Integer doAction) {
        // Any failure is printed and reported as false, including a missing method or a result
        // that is not a boolean.
        try {
            Method method = InputMethodManager.class.getDeclaredMethod("setUpdateCursorAnchorInfoMode", int.class);
            if (method != null){
                Object result = method.invoke(imm, doAction);
                return (boolean) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean beginBatchEdit() {
        if (isHandlerEnabled()) {
            handler.beginBatchEdit();
        }
        // Returns true even when the target is disabled and no batch was started.
        return true;
    }

    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (!isHandlerEnabled()) {
            return false;
        }
        // The deletion runs inside one batch, so the selection is pushed once at the end. If the
        // target does not handle it, the base class deletes instead, still inside the batch.
        beginBatchEdit();
        if (handler.deleteSurroundingText(beforeLength, afterLength)) {
            endBatchEdit();
            return true;
        }
        boolean deleted = super.deleteSurroundingText(beforeLength, afterLength);
        endBatchEdit();
        return deleted;
    }

    public boolean endBatchEdit() {
        if (isHandlerEnabled()) {
            handler.endBatchEdit();
        }
        return true;
    }


    public Editable getEditable() {
        if (handler != null) {
            return handler.getEditableText();
        }
        return null;
    }

    public ExtractedText getExtractedText(ExtractedTextRequest req, int flags) {
        if (handler != null) {
            ExtractedText extracted = new ExtractedText();
            // Returns null unless the target fills the text. With GET_EXTRACTED_TEXT_MONITOR the
            // request is kept, so later changes can be pushed through updateExtractedText.
            if (handler.extractText(req, extracted)) {
                if ((flags & InputConnection.GET_EXTRACTED_TEXT_MONITOR) != 0) {
                    handler.setExtractedRequest(req);
                }
                return extracted;
            }
        }
        return null;
    }

    public CharSequence getTextAfterCursor(int n, int flags) {
        if (!isHandlerEnabled()) {
            return null;
        }
        Editable data = handler.getEditableText();
        if (data == null) {
            return null;
        }
        // An exception while reading is treated as a broken input state: the target restarts input
        // and null is returned.
        try {
            CharSequence spanned = super.getTextAfterCursor(n, flags);
            return handler.filterTextAfterCursor(n, flags, spanned);
        } catch (Exception e) {
            handler.restartInput();
        }
        return null;
    }

    public CharSequence getTextBeforeCursor(int n, int flags) {
        if (!isHandlerEnabled()) {
            return null;
        }
        Editable data = handler.getEditableText();
        if (data == null) {
            return null;
        }
        try {
            CharSequence spanned = super.getTextBeforeCursor(n, flags);
            return handler.filterTextBeforeCursor(n, flags, spanned);
        } catch (Exception e) {
            handler.restartInput();
        }
        return null;
    }

    public boolean performContextMenuAction(int id) {
        if (isHandlerEnabled()) {
            // The action runs inside a batch, so the selection is pushed once afterwards. The
            // action's own result is not passed on, and true is returned.
            handler.beginBatchEdit();
            handler.runContextMenuAction(id);
            handler.endBatchEdit();
        }
        return true;
    }

    public boolean performPrivateCommand(String action, Bundle data) {
        if (isHandlerEnabled()) {
            return handler.handlePrivateCommand(action, data);
        }
        // Falls back to the base class when the target is disabled.
        return super.performPrivateCommand(action, data);
    }

    public boolean requestCursorUpdates(int cursorUpdateMode) {
        final int KNOWN_UPDATE_MODE =
                InputConnection.CURSOR_UPDATE_IMMEDIATE | InputConnection.CURSOR_UPDATE_MONITOR;
        // A mode with any bit besides IMMEDIATE or MONITOR is refused; IMMEDIATE|MONITOR together
        // passes.
        if ((cursorUpdateMode & ~KNOWN_UPDATE_MODE) != 0) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager)handler.getTargetView().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        // The reflection result is not checked, so true is returned whenever the manager exists.
        setCursorUpdateMode(imm, cursorUpdateMode);
        return true;
    }

    public boolean setSelection(int start, int end) {
        Editable data = getEditable();
        if (data == null) {
            return false;
        }
        // The selection is read before and after the base call to tell whether it really moved.
        int valueStart = Selection.getSelectionStart(data);
        int valueEnd = Selection.getSelectionEnd(data);
        // Call super to update our Editable
        boolean superResult = super.setSelection(start, end);
        int contentStart = Selection.getSelectionStart(data);
        int contentEnd = Selection.getSelectionEnd(data);
        //The start and end position in Selection has not changed;
        // do not need to call the onSelectionChanged method.
        if (valueEnd == contentEnd && valueStart == contentStart) {
            return true;
        }
        // Tell the handler about the selection change
        boolean handlerResult = false;
        if (superResult) {
            handlerResult = handler.onSelectionChanged(valueStart, valueEnd, contentStart, contentEnd);
        }
        return superResult && handlerResult;
    }

}
