package cn.norvavio.pdf.viewer.edit;

/**
 * An annotation whose text is edited through the input method: its text, the selected range and
 * the calls that change them, and the redraws.
 */
public interface EditableAnnotation {
    String getText();

    int[] getSelectionRange();

    boolean setSelection(int start, int end);

    boolean replaceText(int start, int end, String text);

    void invalidateView();

    void updateDirtyRect();
}
