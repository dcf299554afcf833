package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Dialog with a title and one text input, prefilled and selected, plus an OK button that hands
 * the text to its listener and a cancel button.
 */
public class InputDialog {
    private final PDFDialogBuilder builder;

    private InputDialog(PDFDialogBuilder builder) {
        this.builder = builder;
    }

    public static InputDialog create(Context context, String title) {
        return new InputDialog(new PDFDialogBuilder(context).setTitle(title));
    }

    public AlertDialog show(CharSequence text, CharSequence okText, InputClickListener listener) {
        return builder.setInput(text, null, true, true)
                .setPositiveButton(okText, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
