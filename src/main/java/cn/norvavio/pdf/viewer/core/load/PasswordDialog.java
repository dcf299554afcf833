package cn.norvavio.pdf.viewer.core.load;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.norvavio.pdf.viewer.R;

/**
 * The one password prompt of the reader. The confirm button does not close it: the listener
 * checks the password and calls dismiss() when it fits, so a wrong one can be typed again.
 */
public final class PasswordDialog {
    private static Dialog dialog;

    public interface PasswordDialogListener {
        void onConfirm(String password);

        void onCancel();
    }

    private PasswordDialog() {
    }

    /**
     * Replaces a prompt already showing.
     *
     * @param cancelable   whether back and a touch outside close the prompt
     * @param alwaysPrompt asked for a right the document withholds, not to open it
     */
    public static void show(Context context, final PasswordDialogListener listener, boolean cancelable,
                            boolean alwaysPrompt) {
        dismiss();
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(R.string.pdf_password_hint);
        input.setSingleLine(true);
        final AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(alwaysPrompt ? R.string.pdf_password_permission_title : R.string.pdf_password_title)
                .setView(input)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                        listener.onConfirm(input.getText().toString()));
            }
        });
        dialog = alert;
        alert.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
