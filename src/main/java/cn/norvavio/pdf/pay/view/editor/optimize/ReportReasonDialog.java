/*
 * Asks the user to pick a reason and reports it with the free-trial cancel event. Checking a radio
 * button enables submit and stores a code. Submit sends that code and closes the dialog, while
 * cancel just closes it.
 */
package cn.norvavio.pdf.pay.view.editor.optimize;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.DialogOptimizeReportReasonLayoutBinding;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;

public class ReportReasonDialog extends BaseBindingDialog<DialogOptimizeReportReasonLayoutBinding> {

    /**
     * Stays 0 until a radio button is checked, so a submit made before any choice reports 0.
     */
    private int selectedReason;

    public ReportReasonDialog(@NonNull Context context) {
        super(context, R.style.ActionCommentDialogStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_optimize_report_reason_layout;
    }

    @Override
    protected void bindViews() {
        binding.reasonGroup.setOnCheckedChangeListener((group, checkedId) -> {
            binding.submitButton.setClickable(true);
            binding.submitButton.setEnabled(true);
            // Three buttons map to their own fixed codes. Any other checked id gets the final
            // code, including -1 when the group's check is cleared.
            if (checkedId == R.id.rb_click) {
                selectedReason = 222;
            } else if (checkedId == R.id.rb_binding) {
                selectedReason = 223;
            } else if (checkedId == R.id.rb_pay_failed) {
                selectedReason = 224;
            } else {
                selectedReason = 225;
            }
        });
        binding.submitButton.setOnClickListener(v -> {
            ShareEventReporter.getInstance().trackFreeTrialCancel(selectedReason);
            dismiss();
        });
        binding.cancelButton.setOnClickListener(v -> dismiss());
    }
}
