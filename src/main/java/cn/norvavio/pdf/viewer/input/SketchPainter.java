package cn.norvavio.pdf.viewer.input;

import android.text.SpannableStringBuilder;

/**
 * The editable buffer an input method works on for a sketch input target. It mirrors a part of a
 * source text that starts at getStartOffset(); positions handed to deleteText are absolute.
 */
public abstract class SketchPainter extends SpannableStringBuilder {

    /** Whether Enter ends the text instead of starting a new line. */
    public abstract boolean isSingleLine();

    /** Where this buffer starts in the source text. */
    public abstract int getStartOffset();

    /** Selection start in source positions. */
    public abstract int getAbsoluteStart();

    /** Selection end in source positions. */
    public abstract int getAbsoluteEnd();

    /** Called when Enter is pressed, before the key listener sees it. */
    public abstract void onEnterKey();

    /**
     * Applies a selection change made by the input method (absolute positions) to the source.
     * Returns whether the source took it.
     */
    public abstract boolean deleteText(int start, int end);

    /** Reads the source again; with selectionOnly only its selection. */
    public abstract void refresh(boolean selectionOnly);
}
