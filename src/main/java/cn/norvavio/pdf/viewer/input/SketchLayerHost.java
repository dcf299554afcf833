/*
 * Base InputTarget that keeps input-method state for a view that is not a TextView. It fills
 * EditorInfo when a connection is created and counts nested batch edits. After the outermost batch
 * ends, it tells the InputMethodManager the new selection or sends refreshed extracted text. An
 * EditState made with the first connection holds the batch depth, the monitored request and the
 * changed range, and restartInput discards it. Selection changes from the connection are sorted
 * into delete-all, delete-at-start or delete-at-end hooks; any other change becomes a deleteRange
 * call on absolute positions.
 */
package cn.norvavio.pdf.viewer.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

public abstract class SketchLayerHost implements InputTarget {

    /**
     * Starts as TYPE_NULL and takes the key listener's type when enableKeyListener(true) runs; it
     * is copied into EditorInfo.inputType.
     */
    private int inputType = EditorInfo.TYPE_NULL;
    private KeyListener keyListener;
    /**
     * Created by enableKeyListener and createInputConnection, cleared by restartInput; only its
     * imeOptions value is read.
     */
    private ImeOptionsHolder optionsHolder;
    /**
     * Null until a connection is created and again after restartInput; methods that need it
     * return early while it is null.
     */
    protected EditState editState;

    private void finishBatchEdit(EditState state) {
        // Runs when the outermost batch closes. The subclass hook runs first, then the selection
        // or extracted text is pushed, now that batchDepth is 0.
        onEndBatch();
        notifySelectionUpdate();
    }

    /**
     * 获得Editor文本内容，并转换成ExtractedText
     */
    private boolean fillExtractedText(ExtractedTextRequest request, int partialStartOffset, int partialEndOffset, int delta, ExtractedText outText) {
        // A start of -2 sends no text, only the selection. A negative start sends the whole text
        // with partial offsets -1. Otherwise the range is widened over every ParcelableSpan
        // touching it, delta is added to the end, and both ends are clamped to 0..length.
        Editable content = getEditableText();
        if (content == null) {
            return false;
        }

        CharSequence text = "";

        if (partialStartOffset != -2) {
            final int N = content.length();

            // extractText passes -1, so a 12-character buffer is sent whole, marked with partial
            // offsets -1 and -1.
            if (partialStartOffset < 0) {
                outText.partialEndOffset = -1;
                outText.partialStartOffset = -1;
                partialStartOffset = 0;
                partialEndOffset = N;
            } else {
                // Include the spans in the considered partial offsets.
                final Object[] spans = content.getSpans(partialStartOffset,
                        partialEndOffset, ParcelableSpan.class);
                int i = spans.length;
                while (--i >= 0) {
                    final int j = content.getSpanStart(spans[i]);
                    if (j < partialStartOffset) {
                        partialStartOffset = j;
                    }
                    final int k = content.getSpanEnd(spans[i]);
                    if (k > partialEndOffset) {
                        partialEndOffset = k;
                    }
                }
                outText.partialStartOffset = partialStartOffset;
                outText.partialEndOffset = partialEndOffset;
                // The reported offsets describe the old text, and adding delta moves the end into
                // the new text. For example, range 3..5 with delta 2 is reported as 3..5 but
                // copies text 3..7.
                partialEndOffset += delta;
                if (partialStartOffset > N) {
                    partialStartOffset = N;
                } else if (partialStartOffset < 0) {
                    partialStartOffset = 0;
                }
                if (partialEndOffset > N) {
                    partialEndOffset = N;
                } else if (partialEndOffset < 0) {
                    partialEndOffset = 0;
                }
            }
            // With GET_TEXT_WITH_STYLES the copy keeps its spans; otherwise it is a plain string.
            final boolean getText = (request.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0;
            if (getText) {
                text = content.subSequence(partialStartOffset, partialEndOffset);
            } else {
                text = TextUtils.substring(content, partialStartOffset, partialEndOffset);
            }
        } else {
            outText.partialStartOffset = 0;
            outText.partialEndOffset = 0;
        }

        outText.text = text;
        outText.flags = 0;
        if (MetaKeyKeyListener.getMetaState(getEditableText(), 65536) != 0) {
            outText.flags |= ExtractedText.FLAG_SELECTING;
        }

        // A startOffset of 0 makes the selection and partial offsets positions in the whole
        // Editable.
        outText.startOffset = 0;
        outText.selectionStart = Selection.getSelectionStart(content);
        outText.selectionEnd = Selection.getSelectionEnd(content);

        return true;
    }

    private boolean handleDeleteKey(int preSelStart, int preSelEnd, int selStart, int selEnd) {

        // With a 10-character buffer, selection 0..0 becoming 0..10 counts as delete-all, 4..4
        // becoming 0..0 as delete-at-start, and 4..4 becoming 10..10 as delete-at-end. In any
        // other case this returns false, and onSelectionChanged goes on to deleteRange.
        int changeRange = Math.abs(selEnd - selStart);
        int editSize = getEditableText().length();
        if (changeRange != 0   // 不是点击
                && changeRange == editSize // 改变范围和输入框大小相同
                // 有改变删除位置
                && (    (preSelStart >= selStart && preSelEnd < selEnd)
                ||  (preSelStart > selStart && preSelEnd <= selEnd))) {
            return onDeleteAll();
        } else if (preSelStart != selStart && selStart == 0 && selEnd == 0) { // 这里也算扩大选区
            return onDeleteAtStart();
        } else if (preSelEnd != selEnd && selStart == editSize && selEnd == editSize){
            return onDeleteAtEnd();
        }
        return false;
    }

    private void clearState() {
        // Without editState, batch calls, setExtractedRequest and extraction pushes do nothing
        // until the next connection is created.
        editState = null;
        optionsHolder = null;
    }

    private InputConnection createConnection() {
        return new SketchInputConnection(this);
    }

    private boolean updateExtractedTextIfChanged() {
        if (editState == null) {
            return false;
        }
        // The change flags are cleared before the request and manager checks, so a push that
        // cannot happen still consumes them.
        boolean contentChanged = editState.textChanged;
        if (contentChanged || editState.selectionChanged) {
            editState.textChanged = false;
            editState.selectionChanged = false;
            ExtractedTextRequest req = editState.request;
            if (req == null) {
                return false;
            }
            InputMethodManager imm = getInputMethodManager();
            if (imm == null) {
                return false;
            }

            // If only the selection changed and no range was recorded, -2 makes fillExtractedText
            // send the selection without text.
            if (editState.partialStartOffset < 0 && !contentChanged) {
                editState.partialStartOffset = -2;
            }

            if (fillExtractedText(req, editState.partialStartOffset, editState.partialEndOffset, editState.partialDelta, editState.extractedText)) {
                imm.updateExtractedText(getTargetView(), req.token, editState.extractedText);
                return true;
            }
        }

        return false;
    }

    public InputConnection createInputConnection(EditorInfo outAttrs) {
        // Returning null gives the input method no connection while input is not accepted.
        if (!isAcceptingInput()) {
            return null;
        }

        if (editState == null) {
            editState = new EditState();
        }

        if (optionsHolder == null) {
            optionsHolder = new ImeOptionsHolder();
        }
        outAttrs.inputType = this.inputType;
        outAttrs.imeOptions = optionsHolder.imeOptions;


        // When no action is set, NEXT is chosen if focusSearch finds a view below, and DONE
        // otherwise. The Enter action is suppressed unless the type is an email type.
        if ((outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION)
                == EditorInfo.IME_ACTION_UNSPECIFIED) {

            View nextFocus = getTargetView().focusSearch(View.FOCUS_DOWN);
            if (nextFocus != null) {
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_NEXT;
            } else {
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
            }

            if (!isEmailInputType()) {
                outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
        }

        // Multi-line text always suppresses the Enter action, so Enter reaches the editor as a
        // newline key.
        if ((outAttrs.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && (outAttrs.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        InputConnection connection = createConnection();
        // The initial selection is reported as 0..0, and the caps mode comes from the new
        // connection's Editable for this input type.
        outAttrs.initialSelStart = 0;
        outAttrs.initialSelEnd = 0;
        outAttrs.initialCapsMode = connection.getCursorCapsMode(this.inputType);
        return connection;
    }

    @Override
    public CharSequence filterTextAfterCursor(int length, int flags, CharSequence spanned) {
        return spanned;
    }

    @Override
    public void setExtractedRequest(ExtractedTextRequest request) {
        // Ignored while no EditState exists, so a request is kept only between connection creation
        // and restart.
        if (editState != null) {
            editState.request = request;
        }
    }

    public abstract KeyListener createKeyListener();


    public void enableKeyListener(boolean enabled) {
        // Each call resets the options to defaults. Disabling keeps the previous inputType but
        // clears the listener, which also makes isEmailInputType return false.
        optionsHolder = new ImeOptionsHolder();
        if (enabled) {
            keyListener = createKeyListener();
            inputType = keyListener.getInputType();
        } else {
            keyListener = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public abstract boolean deleteRange(int startInEditableText, int endInEditableText);

    @Override
    public boolean onSelectionChanged(int preSelStart, int preSelEnd, int selStart, int selEnd) {
        if (handleDeleteKey(preSelStart, preSelEnd, selStart, selEnd)) {
            return true;
        }

        // Positions arrive relative to the buffer, and getOffset makes them absolute. For example,
        // offset 100 with selection 2..5 calls deleteRange(102, 105), and 5..2 calls the same with
        // the order restored.
        int offset = getOffset();
        int start = selStart + offset;
        int end = selEnd + offset;
        if (selStart > selEnd) {
            // Reversed selection: apply it in order, then restore the reversed direction
            boolean sh = deleteRange(end, start);
            // After deleteRange, the Editable's selection is read back, written with its ends
            // swapped and pushed to the input method.
            int ns = Selection.getSelectionStart(getEditableText());
            int ne = Selection.getSelectionEnd(getEditableText());
            Selection.setSelection(getEditableText(), ne, ns);
            notifySelectionUpdate();
            return sh;
        }
        return deleteRange(start, end);
    }

    public boolean isBatchEditing() {
        // refreshInputState uses this to defer work while any begin/end pair is open.
        return editState != null && editState.batchDepth > 0;
    }

    public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
        // Offsets of -1 ask fillExtractedText for the whole text.
        return fillExtractedText(request, -1, -1, -1, outText);

    }

    public boolean handlePrivateCommand(String command, Bundle data) {
        return false;
    }

    @Override
    public CharSequence filterTextBeforeCursor(int length, int flags, CharSequence spanned) {
        return spanned;
    }

    @Override
    public void restartInput() {
        // State is cleared before the manager restarts input, so the next connection created
        // starts with a fresh EditState and fresh options.
        clearState();
        getInputMethodManager().restartInput(getTargetView());
    }

    public void beginBatchEdit() {
        if (editState == null) {
            return;
        }
        // Only the outermost begin resets the batch record. If text had already changed, the whole
        // buffer becomes the changed range; otherwise -1 marks that no range has been recorded
        // yet.
        editState.batchDepth++;
        if (editState.batchDepth == 1) {
            editState.composing = false;
            editState.partialDelta = 0;

            if (editState.textChanged) {
                editState.partialStartOffset = 0;
                editState.partialEndOffset = getEditableText().length();
            } else {
                editState.partialStartOffset = -1;
                editState.partialEndOffset = -1;
                editState.textChanged = false;
            }
            onBeginBatch();
        }
    }

    public abstract void resetBuffer();

    public abstract int getOffset();

    public abstract boolean onDeleteAtEnd();

    public abstract boolean onDeleteAtStart();

    public abstract boolean onDeleteAll();

    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return false;
    }

    public void endBatchEdit() {
        if (editState == null) {
            return;
        }
        editState.batchDepth--;
        // Only the end that brings the depth back to 0 finishes the batch and pushes the
        // selection.
        if (editState.batchDepth == 0) {
            finishBatchEdit(editState);
        }
    }

    public InputMethodManager getInputMethodManager() {
        return SoftKeyboardUtil.getInputMethodManager(getTargetView().getContext());
    }

    public void onBeginBatch() {
    }

    public void onEndBatch() {
    }

    void notifySelectionUpdate() {
        EditState state = editState;
        View view = getTargetView();
        Editable editable = getEditableText();
        // Does nothing while a batch is open or when the manager is not active for this view.
        if (state == null || state.batchDepth != 0 || view == null || editable == null) {
            return;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        InputMethodManager imm = getInputMethodManager();
        if (imm == null || !imm.isActive(view)) {
            return;
        }
        // Extracted text is preferred when something changed. Otherwise updateSelection is sent
        // with the composing span bounds, which are -1 when no composing text exists.
        if (state.textChanged || state.selectionChanged) {
            if (updateExtractedTextIfChanged()) {
                return;
            }
        }

        imm.updateSelection(view, selectionStart, selectionEnd,
                BaseInputConnection.getComposingSpanStart(editable),
                BaseInputConnection.getComposingSpanEnd(editable));
    }

    public boolean isEmailInputType() {
        if (keyListener == null) {
            return false;
        }
        // Reads the stored inputType, so the result follows the listener set by the last
        // enableKeyListener(true) call.
        int type = inputType;
        if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            int variation = type & InputType.TYPE_MASK_VARIATION;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    || variation == InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT) {
                return true;
            }
        }
        return false;
    }

    public final KeyListener getKeyListener() {
        return keyListener;
    }

    public void refreshInputState() {
        // Skipped inside a batch; the selection is pushed anyway when the outermost batch ends.
        if (isBatchEditing()) {
            return;
        }
        resetBuffer();
        notifySelectionUpdate();
    }

    /**
     * Per-connection record. The partial offsets and delta give the changed range for the next
     * extraction push, the flags say what changed, request is the monitored extraction request,
     * and batchDepth counts open batches.
     */
    public class EditState {
        final ExtractedText extractedText = new ExtractedText();
        ExtractedTextRequest request;
        int batchDepth;
        boolean composing;
        int partialStartOffset, partialEndOffset, partialDelta;
        boolean selectionChanged, textChanged;
    }

    public class ImeOptionsHolder {
        /**
         * Starts with no action, so createInputConnection picks NEXT or DONE.
         */
        int imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED;
    }
}
