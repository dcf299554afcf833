package cn.norvavio.pdf.pay.view.editor.listener;

/**
 * Listener of the dialog shown when Google Play services are missing.
 */
public interface PlayServicesDialogListener extends DialogDismissListener {
}
