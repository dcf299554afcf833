/*
 * Presents a free-trial subscription offer backed by OptimizeGPFreeTrailVM and starts the purchase
 * when the user pays. bindViews gets the view model scoped to the host activity, binds it to the
 * layout and registers this dialog as its pay callback, so the view model's pay click arrives here
 * as onTertiaryClick. startPayment picks a route from the TrialConfig INR flag and Google Play
 * availability. In one route a ChangePayMethodDialog asks for a method, and its answer comes back
 * through onPayMethodChosen together with the product stored earlier. LiveData observers drive the
 * loading dialog, the success toast, the PayTm page and the trial-state listener.
 */
package cn.norvavio.pdf.pay.view.editor.optimize;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.callback.SignActionListener;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.databinding.OptimizeFreeTrailBinding;
import cn.norvavio.pdf.pay.view.editor.dialog.ChangePayMethodDialog;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayUtils;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.util.NetworkUtils;

import java.lang.ref.SoftReference;

/**
 * google支付试用弹框
 */
public class GPFreeTrialDialog extends BaseBindingDialog<OptimizeFreeTrailBinding>
        implements SignActionListener, ChangePayMethodDialog.OnPayMethodChosenListener {

    /**
     * Soft reference to the host activity. Every use goes through get(), and bindViews stops early
     * when the reference has already been cleared.
     */
    private SoftReference<BaseActivity> activityRef;
    private OptimizeGPFreeTrailVM viewModel;

    private OnFreeTrialStateListener freeTrialListener;
    private OnPayMethodSelectedListener payMethodListener;

    /**
     * Product from the last pay click. It is kept so the separate method chooser can start the
     * purchase after this dialog has been dismissed.
     */
    private PayItem selectedProduct;

    public GPFreeTrialDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.PdfMemberFreeDialog);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_optimize_google_free_trail_layout;
    }

    @Override
    protected void bindViews() {
        if (activityRef.get() == null) {
            return;
        }
        // Scoped to the activity, so the view model and its LiveData outlive this dialog, and
        // anything else that asks the same activity for this class gets the same instance.
        viewModel = ViewModelProviders.of(activityRef.get()).get(OptimizeGPFreeTrailVM.class);
        binding.setVm(viewModel);

        binding.payImage.setOnClickListener(v -> dismiss());
        viewModel.initLiveData("PaymentRedemption");
        viewModel.initPayHelper();
        viewModel.initWpsPayHelper();
        viewModel.setPayCallback(this);

        viewModel.errorState.observe(activityRef.get(), o -> {
            if (freeTrialListener != null) {
                freeTrialListener.onStateChanged(o);
            }
        });
        viewModel.loadingState.observe(activityRef.get(), showLoading -> {
            if (showLoading) {
                activityRef.get().showLoadingDialog(true);
            } else {
                activityRef.get().dismissLoadingDialog();
            }
        });

        viewModel.successState.observe(activityRef.get(), aBoolean -> viewModel.handleSuccess(activityRef.get()));

        // A non-empty value here is treated as a PayTm payment URL and opens PayTmPayActivity,
        // passing the PayTm label along with it.
        viewModel.toastMessage.observe(activityRef.get(), url -> {
            if (!TextUtils.isEmpty(url)) {
                // 打开Paytm支付页面
                PayTmPayActivity.launch(activityRef.get(), url,
                        getContext().getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
            }
        });
    }

    /**
     * Three routes. INR with Google Play opens the method chooser and starts nothing yet. INR
     * without Google Play goes straight to startWpsPurchase. Any other case uses startPurchase and
     * shows the loading dialog.
     */
    private void startPayment(PayItem data) {
        if (CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()
                && EditorPayUtils.isGooglePlayAvailable()) {
            showChangePayMethodDialog();
        } else if (CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()
                && !EditorPayUtils.isGooglePlayAvailable()) {
            viewModel.startWpsPurchase(activityRef.get(), data);
        } else {
            viewModel.startPurchase(activityRef.get(), data);
            activityRef.get().showLoadingDialog(true);
        }
    }

    private void showChangePayMethodDialog() {
        ChangePayMethodDialog dialog = new ChangePayMethodDialog(activityRef.get(), viewModel.buttonText.get());
        dialog.show();
        dialog.setListener(this);
    }

    public void setFreeTrialListener(OnFreeTrialStateListener listener) {
        this.freeTrialListener = listener;
    }

    public void setPayMethodListener(OnPayMethodSelectedListener payMethodListener) {
        this.payMethodListener = payMethodListener;
    }

    @Override
    public void onSecondaryClick(View v, PayItem data) {
    }

    @Override
    public void onTertiaryClick(View v, PayItem data) {
        // With no network, this returns before selectedProduct is stored or the dialog is
        // dismissed.
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            return;
        }
        this.selectedProduct = data;
        if (activityRef.get() != null) {
            startPayment(data);
            dismiss();
        }
    }

    @Override
    public void onPrimaryClick(View v, PayItem data) {
    }

    @Override
    public void onClickSign(View view) {
    }

    /**
     * The chosen method is reported to payMethodListener even when no product is stored, but the
     * purchase itself needs selectedProduct. Only an exact match with the PayTm label uses
     * startWpsPurchase; any other label uses startPurchase. Both paths show the loading dialog.
     */
    @Override
    public void onPayMethodChosen(String method) {
        if (payMethodListener != null) {
            payMethodListener.onPayMethodSelected(method);
        }
        if (selectedProduct == null) {
            return;
        }
        if (TextUtils.equals(method, getContext().getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay))) {
            viewModel.startWpsPurchase(activityRef.get(), selectedProduct);
        } else {
            viewModel.startPurchase(activityRef.get(), selectedProduct);
        }
        activityRef.get().showLoadingDialog(true);
    }

    public interface OnFreeTrialStateListener {
        void onStateChanged(boolean success);
    }

    public interface OnPayMethodSelectedListener {
        void onPayMethodSelected(String method);
    }
}
