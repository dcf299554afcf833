/*
 * Shows the ttf_prompt_dialog layout in a dialog with a transparent window background, set
 * non-cancelable so that back and outside taps do not close it. It adds no click handling, so
 * closing the dialog is left to its caller.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.ThreeTextBinding;

public class TtfPromptDialog extends BaseBindingDialog<ThreeTextBinding> {

    public TtfPromptDialog(@NonNull Context context) {
        super(context, R.style.MyAppTheme_NoActionBar_Dialog_Animation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ttf_prompt_dialog;
    }

    @Override
    protected void setupViews() {
        setCancelable(false);
    }
}
