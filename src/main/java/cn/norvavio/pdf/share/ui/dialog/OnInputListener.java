/*
 * Routes InputClickListener's onInputConfirmed, which is final here, to the abstract onInput with
 * the dialog, button id, input layout and text unchanged, so subclasses implement only onInput.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;

/**
 * InputClickListener whose callback is onInput.
 */
public abstract class OnInputListener extends InputClickListener {

    @Override
    public final void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout input, CharSequence text) {
        onInput(dialog, which, input, text);
    }

    public abstract void onInput(DialogInterface dialog, int which, TextInputLayout input, CharSequence text);
}
