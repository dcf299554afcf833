/*
 * Lets items report and change a boolean selected state.
 */
package cn.norvavio.pdf.document.fileBrowse;

public interface Selectable {
    boolean isSelected();

    void setSelected(boolean select);
}
