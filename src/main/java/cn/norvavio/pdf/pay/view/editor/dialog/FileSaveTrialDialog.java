/*
 * Offers a free membership trial and reports the outcome through a TrialCallback. bindViews builds
 * the offer text from trial info stored as JSON in CloudPrefs and wires two buttons: close reports
 * a cancel, while the trial button calls requestTrial once a network check passes. requestTrial
 * notifies onStart, logs analytics events and asks MemberUtils.freeRecharge for the trial. It maps
 * the failure, success and exception results to onFailure, onSuccess and onCancel, with a toast
 * for each.
 */
package cn.norvavio.pdf.pay.view.editor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.model.VipTrialInfo;
import cn.norvavio.pdf.pay.databinding.DialogPayEditorFileSaveLayoutBinding;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

public class FileSaveTrialDialog extends BaseBindingDialog<DialogPayEditorFileSaveLayoutBinding> {

    private TrialCallback listener;

    public FileSaveTrialDialog(@NonNull Context context) {
        super(context, R.style.ActionDialogStyle);
    }

    /**
     * The dialog is dismissed right after the request starts instead of waiting for it. The
     * callbacks below therefore run after the dialog is gone, and the listener, not the dialog,
     * has to act on the result.
     */
    private void requestTrial() {
        if (listener != null) {
            listener.onStart();
        }
        ShareEventReporter.getInstance().trackFreeTrialGet();
        ShareEventReporter.getInstance().trackFreeTrialClick(148);
        MemberUtils.freeRecharge(new MemberUtils.FreePermitCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showLong(getContext(), getContext().getString(R.string.pdf_pay_member_permission_trial_failed));
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(VipTrialInfo trialInfo) {
                ToastUtils.showLong(getContext(), getContext().getString(R.string.pdf_pay_member_permission_trial_permission));
                if (listener != null) {
                    listener.onSuccess();
                }
                ShareEventReporter.getInstance().trackFreeTrialGetSuccess();
            }

            // An exception is shown as a no-network toast and is reported to the listener as a
            // cancel, not as a failure.
            @Override
            public void onException() {
                ToastUtils.showLong(getContext(),
                        getContext().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dismiss();
    }

    public void setListener(TrialCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pay_editor_file_save_layout;
    }

    @Override
    protected void bindViews() {
        ShareEventReporter.getInstance().trackFreeTrialShow();
        String json = CloudPrefs.getInstance().getFreeTrailPath();
        // When the stored JSON parses, the text joins three parts with single spaces. For example,
        // vipFreeDays 7 gives the get-and-try string, then 7, then the free-trial string. When
        // parsing yields null, a fixed fallback string is used instead.
        VipTrialInfo model = GsonHolder.fromJson2(json, VipTrialInfo.class);
        String text;
        if (model != null) {
            text = String.format("%s %s %s",
                    getContext().getString(R.string.pdf_pay_member_permission_get_and_try),
                    model.getVipFreeDays(),
                    getContext().getString(R.string.pdf_pay_member_permission_member_free_trail));
        } else {
            text = getContext().getString(R.string.pdf_pay_member_get_trail);
        }
        binding.trialText.setText(text);
        binding.closeButton.setOnClickListener(v -> {
            ShareEventReporter.getInstance().trackFreeTrialClick(150);
            ShareEventReporter.getInstance().trackFreeTrialClose();
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        binding.trialButton.setOnClickListener(v -> {
            // Returns early without dismissing when the network check fails, so the user can retry
            // from the same dialog.
            if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
                return;
            }
            requestTrial();
        });
    }

    public interface TrialCallback {
        void onFailure();

        void onCancel();

        void onSuccess();

        void onStart();
    }
}
