/*
 * Keeps an editable text buffer in step with an annotation in both directions. refresh() pulls the
 * annotation's text and selection into the buffer with syncing set. replace() pushes the input
 * method's edits out to the annotation unless syncing is set. The constructor fills the buffer at
 * once. deleteText only selects the range on the annotation.
 */
package cn.norvavio.pdf.viewer.editor;

import android.text.Selection;
import android.text.TextUtils;
import android.view.inputmethod.BaseInputConnection;

import cn.norvavio.pdf.viewer.edit.EditableAnnotation;
import cn.norvavio.pdf.viewer.input.SketchPainter;

/**
 * Input buffer over the whole text of an editable annotation: edits made in the buffer by the
 * input method or the key listener are passed on to the annotation, which redraws itself.
 */
public class SketchRenderer extends SketchPainter {

    private final EditableAnnotation source;
    /** Set while the buffer is filled from the source, so that the change is not sent back. */
    private boolean syncing;

    public SketchRenderer(EditableAnnotation source) {
        this.source = source;
        refresh(false);
    }

    @Override
    public SketchRenderer replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        // While refresh() fills the buffer, this guard stops the buffer's own replace from going
        // back to the annotation.
        if (!syncing && source != null) {
            String text = tb == null ? "" : tb.subSequence(tbstart, tbend).toString();
            // A no-op replacement, such as an empty range with empty text, is not forwarded.
            if (start != end || !text.isEmpty()) {
                source.replaceText(start + getStartOffset(), end + getStartOffset(), text);
                source.invalidateView();
            }
        }
        // The buffer changes after the annotation, so both hold the same text.
        super.replace(start, end, tb, tbstart, tbend);
        return this;
    }

    @Override
    public boolean isSingleLine() {
        return false;
    }

    @Override
    public int getStartOffset() {
        // The buffer holds the annotation's whole text.
        return 0;
    }

    @Override
    public int getAbsoluteStart() {
        return Selection.getSelectionStart(this) + getStartOffset();
    }

    @Override
    public int getAbsoluteEnd() {
        return Selection.getSelectionEnd(this) + getStartOffset();
    }

    @Override
    public void onEnterKey() {
        // Enter only ends composition; no newline is inserted here.
        BaseInputConnection.removeComposingSpans(this);
    }

    @Override
    public boolean deleteText(int start, int end) {
        if (source == null) {
            return false;
        }
        // The range is selected rather than removed; the result reports whether the annotation
        // accepted it.
        boolean taken = source.setSelection(start, end);
        source.invalidateView();
        return taken;
    }

    @Override
    public void refresh(boolean selectionOnly) {
        if (source == null) {
            return;
        }
        syncing = true;
        try {
            if (!selectionOnly) {
                String text = source.getText();
                if (text == null) {
                    text = "";
                }
                // Equal text is not rewritten, which keeps the buffer's spans.
                if (!TextUtils.equals(this, text)) {
                    super.replace(0, length(), text, 0, text.length());
                }
            }
            int[] range = source.getSelectionRange();
            if (range != null && range.length >= 2) {
                // Clamped to the buffer: a range of {5, 12} on 8 characters selects 5 to 8, and
                // negative values become 0.
                int start = Math.max(0, Math.min(range[0] - getStartOffset(), length()));
                int end = Math.max(0, Math.min(range[1] - getStartOffset(), length()));
                Selection.setSelection(this, start, end);
            } else {
                // With no usable range, the caret goes to the end of the text.
                Selection.setSelection(this, length());
            }
        } finally {
            // Cleared in finally, so an exception from the annotation does not leave edits
            // blocked.
            syncing = false;
        }
    }
}
