package cn.norvavio.pdf.document.fileBrowse.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import cn.norvavio.pdf.document.R;

import java.io.File;

/**
 * Asks which format a PDF should be converted to. The picked conversion ("pdf2docx", "pdf2pptx"
 * or "pdf2xlsx") is handed to the listener, which checks the payment for it.
 */
public class PayConfirmDialog {

    public interface ConfirmListener {
        void onConfirm(String token);
    }

    private static final String[] METHODS = {"pdf2docx", "pdf2pptx", "pdf2xlsx"};

    /**
     * Builds the dialog; the caller shows it. Returns null when the activity is finishing.
     */
    public static Dialog show(Activity activity, String path, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String[] names = {
                activity.getString(R.string.pdf_convert_to_word),
                activity.getString(R.string.pdf_convert_to_ppt),
                activity.getString(R.string.pdf_convert_to_excel)};
        return new AlertDialog.Builder(activity)
                .setTitle(new File(path).getName())
                .setItems(names, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm(METHODS[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
