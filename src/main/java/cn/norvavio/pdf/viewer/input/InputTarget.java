package cn.norvavio.pdf.viewer.input;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

/**
 * Receives the calls that the input connection forwards from the input method.
 */
public interface InputTarget {

    /** Whether to allow input */
    boolean isAcceptingInput();

    /**
     * Restarts the input method for the target view
     */
    void restartInput();

    /**
     * Keeps the request so that extracted text updates can be sent to the input method.
     */
    void setExtractedRequest(ExtractedTextRequest request);

    /** The editable text the input method works on */
    Editable getEditableText();

    /**
     * The view the input method is bound to; the input connection and input method manager calls
     * are made against it.
     */
    View getTargetView();

    /**
     * Handles a private command sent by the input method.
     * @param command The command name
     * @param extras The command data
     * @return Whether the command was handled
     */
    boolean handlePrivateCommand(String command, Bundle extras);

    /**
     * Filter the data of the specified Editable before the cursor
     * @param length How much data is needed.
     * @param flags extra information
     * @param spanned input data
     * @return Filtered input data
     */
    CharSequence filterTextBeforeCursor(int length, int flags, CharSequence spanned);

    /**
     * Filter some of the output data after the cursor
     * @param length How much data is needed.
     * @param flags extra information
     * @param spanned input data
     * @return Filtered input data
     */
    CharSequence filterTextAfterCursor(int length, int flags, CharSequence spanned);

    /**
     * Called when the selection changes
     * @param preSelStart Previous selection start position
     * @param preSelEnd Previous selection end position
     * @param selStart Current selection start position
     * @param selEnd Current selection end position
     * @return Whether the change was handled
     */
    boolean onSelectionChanged(int preSelStart, int preSelEnd, int selStart, int selEnd);

    /**
     * Fills the extracted text for a request from the input method
     * @param request Extraction request
     * @param outText Text to fill
     * @return Whether the text was filled
     */
    boolean extractText(ExtractedTextRequest request, ExtractedText outText);

    /**
     * Runs the context menu action with the given id.
     * @param id Action id
     * @return Whether the action was handled
     */
    boolean runContextMenuAction(int id);

    /** Starts a batch edit */
    void beginBatchEdit();

    /** Deletes text around the cursor; returns whether it was handled */
    boolean deleteSurroundingText(int beforeLength, int afterLength);

    /** Ends a batch edit */
    void endBatchEdit();

    /**
     * When false, SketchInputConnection skips most forwarding to this target and either falls back
     * to BaseInputConnection or returns null, false or true without acting.
     */
    boolean isEnabled();

}
