/*
 * Feeds soft-keyboard input into whichever annotation is being edited. Each call looks up the
 * current EditTarget through AnnotationEditManager, and every change goes through applyEdit.
 * applyEdit sets the selection, replaces the composing span or commits text, updates the composing
 * region, then queues one deferred flushPendingEdits. composingRange is the IME's current
 * composition and is cleared by commits, finishComposingText and key events. batchEditing is set
 * only by commitText, and it decides whether an empty composing text deletes a character.
 */
package cn.norvavio.pdf.reader.annot.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annotation.EditSelectionHolder;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.share.util.KeyEventUtils;

/**
 * Passes IME events to the active annotation editor
 */
public class PdfInputConnection implements InputConnection {

    /**
     * Null when nothing is being composed; end is advanced after each replacement to cover the new
     * text.
     */
    private ComposingRange composingRange;

    /**
     * Created with the no-argument Handler constructor, so flushes run on the looper of the thread
     * that built this connection.
     */
    private Handler handler = new CallbackHandler();

    /**
     * True only after commitText, reset by both beginBatchEdit and endBatchEdit, and read only by
     * setComposingText.
     */
    private boolean batchEditing;

    private PDFRenderView_Fill renderView;

    /**
     * Constructor
     *
     * @param renderView The render view
     */
    public PdfInputConnection(PDFRenderView_Fill renderView) {
        this.renderView = renderView;
    }

    /**
     * Null when there is no renderer, no editor logic, or the current object cannot take text;
     * every caller treats null as "nothing to edit".
     */
    private EditTarget findEditTarget() {
        if (renderView.getRender() == null) {
            return null;
        }
        EditSelectionHolder selection = AnnotationEditManager.getInstance().getEditorLogic();
        if (selection == null) {
            return null;
        }

        AnnotBaseView base = selection.getCurrentObject();
        if (base instanceof EditTarget) {
            return (EditTarget) base;
        }
        return null;
    }

    /**
     * Applies the edit
     *
     * @param charSeq       The character sequence to apply to the annotation content
     * @param deleteCount   Passed to the target as the selection start
     * @param nextSelection Passed to the target as the selection end
     */
    private void applyEdit(String charSeq, int deleteCount, int nextSelection) {

        EditTarget target = findEditTarget();
        if (target == null) return;

        // These two values are set before any text changes; the delete key, for example, arrives
        // here as (1, 0).
        target.setSelectionStart(deleteCount);
        target.setSelectionEnd(nextSelection);
        if (charSeq != null) {
            // Composition from 5 to 7 with text "abc" replaces 5..7, and end becomes 8.
            if (composingRange != null) {
                target.replaceComposingText(composingRange.start, composingRange.end, charSeq);
                composingRange.end = composingRange.start + charSeq.length();
            } else {
                target.commitString(charSeq);
            }
        }

        if (composingRange != null) {
            target.setComposingRegion(composingRange.start, composingRange.end);
        } else {
            target.setComposingRegion(-1, -1);
        }

        // obtainMessage does not queue the message, so clearing the queue afterwards removes only
        // older flushes, and a burst of edits collapses into one flushPendingEdits.
        Message msg = handler.obtainMessage();
        msg.obj = target;
        handler.removeCallbacksAndMessages(null);
        handler.sendMessage(msg);
    }

    @Override
    public boolean beginBatchEdit() {
        batchEditing = false;
        return true;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        // The states value 247 is handled only while composing, and it issues the same edit as the
        // delete key; the return is false in every case.
        if (states == 247 && composingRange != null) {
            applyEdit(null, 1, 0);
        }
        return false;
    }

    @Override
    public void closeConnection() {
        // Discards any queued flush, so edits applied just before closing are not flushed from
        // here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean commitCompletion(CompletionInfo completionInfo) {
        return false;
    }

    @Override
    public boolean commitContent(@NonNull InputContentInfo inputContentInfo, int flags, @Nullable Bundle opts) {
        return false;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // applyEdit runs while composingRange is still set, so the committed text replaces the
        // composing span before the composition is dropped.
        applyEdit(text.toString(), 0, 0);
        composingRange = null;
        batchEditing = true;
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Passes the lengths as selection start and end with no text.
        applyEdit(null, beforeLength, afterLength);
        return true;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public boolean endBatchEdit() {
        batchEditing = false;
        return true;
    }

    @Override
    public boolean finishComposingText() {
        composingRange = null;
        return true;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return 0;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return null;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        return null;
    }

    /**
     * n and flags are ignored; the target decides how much text it returns.
     */
    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        EditTarget target = findEditTarget();
        return target != null ? target.getTextAfterCursor() : null;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        EditTarget target = findEditTarget();
        return target != null ? target.getTextBeforeCursor() : null;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        return false;
    }

    @Override
    public boolean performEditorAction(int editorAction) {

        // Turns every editor action, whatever its value, into an Enter press. Since sendKeyEvent
        // ignores ACTION_DOWN, only the ACTION_UP event inserts "\n".
        long eventTime = SystemClock.uptimeMillis();

        KeyEvent keyEvent = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION);

        sendKeyEvent(keyEvent);

        keyEvent = new KeyEvent(SystemClock.uptimeMillis(), eventTime,
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION);

        sendKeyEvent(keyEvent);

        return true;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return false;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent keyEvent) {

        // Only key-up acts, so each key press makes exactly one edit.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }

        String keyString = null;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER: {
                keyString = "\n";
                applyEdit(keyString, 0, 0);
            }
            break;

            case KeyEvent.KEYCODE_DEL: {
                applyEdit(null, 1, 0);
            }
            break;

            default: {
                keyString = KeyEventUtils.keyEventToString(keyEvent);
                applyEdit(keyString, 0, 0);
            }
            break;

        }

        // An active composition was already replaced by the key's text in applyEdit; clearing here
        // ends it. The method returns false for every key.
        composingRange = null;
        return false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        // Stored even when no target exists, so a later applyEdit still honours it.
        composingRange = new ComposingRange(start, end);
        EditTarget target = findEditTarget();
        if (target != null) {
            target.setComposingRegion(composingRange.start, composingRange.end);
        }
        return true;
    }

    @Override
    public boolean setComposingText(CharSequence charSequence, int i) {

        EditTarget target = findEditTarget();
        // When no composition exists and the cursor position is nonzero, starts an empty
        // composition at the target's composing start, unless that start is -1.
        if (composingRange == null && target != null && i != 0) {
            i = target.getComposingStart();
            if (i != -1) {
                composingRange = new ComposingRange(i, i);
            }
        }

        // Non-empty text goes through the composing span, or is committed when there is none.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            applyEdit(charSequence.toString(), 0, 0);

        } else {

            // Empty text ends the composition and deletes like the delete key (start 1) unless the
            // last call was commitText, in which case it passes 0.
            composingRange = null;
            applyEdit(charSequence.toString(), !batchEditing ? 1 : 0, 0);
        }

        return true;
    }

    @Override
    public boolean setSelection(int start, int end) {

        EditTarget target = findEditTarget();
        // Only a collapsed selection moves the cursor; ranges are ignored, and the method returns
        // false either way.
        if (start == end && target != null) {
            target.setCursor(start);
        }
        return false;
    }

    private class ComposingRange {
        public int start;
        public int end;

        ComposingRange(int s, int e) {
            start = s;
            end = e;
        }
    }

    /**
     * Processes input field edits asynchronously
     */
    private static class CallbackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Every message is posted by applyEdit with a non-null target in obj.
            EditTarget editTarget = (EditTarget) msg.obj;
            editTarget.flushPendingEdits();
        }
    }

    /**
     * An interface implemented by any annotation that can receive IME text input
     */
    public interface EditTarget {

        /**
         * Runs once per burst of edits, from the handler rather than inside the IME call.
         */
        void flushPendingEdits();

        void setComposingRegion(int start, int end);

        void setCursor(int location);

        String getTextAfterCursor();

        String getTextBeforeCursor();

        void setSelectionStart(int index);

        void setSelectionEnd(int index);

        void replaceComposingText(int start, int end, String text);

        void commitString(String text);

        /**
         * -1 means no composing start, which setComposingText checks before opening a range.
         */
        int getComposingStart();

    }
}
