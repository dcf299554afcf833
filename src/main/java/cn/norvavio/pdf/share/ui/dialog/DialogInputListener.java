/*
 * Turns InputClickListener's onInputConfirmed into the abstract onConfirm, passing the dialog,
 * button id, input layout and text as they come; onInputConfirmed is final, so subclasses supply
 * only onConfirm.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;

/**
 * InputClickListener whose callback is onConfirm.
 */
public abstract class DialogInputListener extends InputClickListener {

    @Override
    public final void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout input, CharSequence text) {
        onConfirm(dialog, which, input, text);
    }

    public abstract void onConfirm(DialogInterface dialog, int which, TextInputLayout input, CharSequence text);
}
