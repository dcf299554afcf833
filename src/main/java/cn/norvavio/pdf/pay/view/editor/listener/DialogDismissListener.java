package cn.norvavio.pdf.pay.view.editor.listener;

/**
 * Told when a pay dialog is dismissed.
 */
public interface DialogDismissListener {
    void onDismiss();
}
