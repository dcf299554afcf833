package cn.norvavio.pdf.document.label.labelEmpty;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * OK of the create-label dialog: creates the typed label and attaches it to the sheet's file. An
 * empty name keeps the dialog open; the dialog closes once the label was created.
 */
class CreateLabelListener extends InputClickListener {
    private final LabelEmptyVM viewModel;
    private final Context context;

    CreateLabelListener(LabelEmptyVM viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout input, CharSequence editable) {
        String name = editable == null ? "" : editable.toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(context, context.getResources().getString(R.string.home_pdf_label_add_empty_tips));
            return;
        }
        LabelManager.createTag(context.getApplicationContext(), viewModel.fileName, name, created -> {
            if (created != null && created) {
                dialog.dismiss();
            }
        }, false);
    }
}
