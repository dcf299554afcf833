/*
 * Shows a dialog whose confirm button first hands the click and the dialog itself to an optional
 * DialogClickListener, and then closes the dialog.
 */
package cn.norvavio.pdf.pay.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.PdfMemberDialogBinding;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;

public class PdfMemberDialog extends BaseBindingDialog<PdfMemberDialogBinding> {

    private DialogClickListener listener;

    public PdfMemberDialog(@NonNull Context context) {
        super(context, R.style.ActionCommentDialogStyle);
    }


    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pay_editor_pdf_member_layout;
    }

    @Override
    protected void bindViews() {
        binding.btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                // The listener runs while the dialog is still showing, so it can read the dialog's
                // state before it closes.
                listener.onClick(v, this);
            }
            // Dismissal happens whether or not a listener was set.
            dismiss();
        });
    }

    public interface DialogClickListener {
        void onClick(View view, PdfMemberDialog dialog);
    }
}
