/*
 * Callbacks around the delete popup being shown and then dismissed.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.add.listener;

public interface PopupListener {
    void onShow();
    void onDismiss();
}
