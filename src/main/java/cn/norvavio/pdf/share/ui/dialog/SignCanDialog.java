/*
 * Shows the sign_can_dialog layout in a non-cancelable dialog with a transparent window
 * background. The dialog closes only when the icon view in its binding is tapped.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.ImageBinding;

public class SignCanDialog extends BaseBindingDialog<ImageBinding> {

    public SignCanDialog(@NonNull Context context) {
        super(context, R.style.PDFCommonDialogStyle);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sign_can_dialog;
    }

    @Override
    protected void setupViews() {
        // Back and outside taps do nothing, so the icon is the only way to close the dialog.
        setCancelable(false);
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
