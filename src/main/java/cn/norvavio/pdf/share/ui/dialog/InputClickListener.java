package cn.norvavio.pdf.share.ui.dialog;

import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

import cn.norvavio.pdf.share.util.ObjectUtil;

/**
 * Dialog button listener that passes the text of a bound input field to onInputConfirmed.
 * setInput must be called before the button can be clicked.
 */
public abstract class InputClickListener implements DialogInterface.OnClickListener {

    private TextInputLayout inputLayout;

    private TextInputEditText inputEditText;

    protected InputClickListener() {
    }


    /**
     * get the input text
     *
     * @param dialog   Dialog
     * @param which    which
     * @param input    input layout
     * @param editable editable
     */
    public abstract void onInputConfirmed(
            DialogInterface dialog, int which, TextInputLayout input, CharSequence editable
    );

    protected final void setInput(TextInputLayout inputLayout, TextInputEditText inputEditText){
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both views are checked on every click, so a missing setInput call fails here. The text
        // is read at click time.
        ObjectUtil.requireNonNull(inputLayout, "Please call setInput() method to set taget");
        ObjectUtil.requireNonNull(inputEditText, "Please call setInput() method to set taget");
        onInputConfirmed(dialog, which, inputLayout, inputEditText.getText());
    }

}
