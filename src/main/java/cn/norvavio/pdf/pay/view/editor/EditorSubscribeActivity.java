/*
 * Hosts the editor subscription page: it binds a PDFEditorSubscriptionViewModel, prepares the pay
 * helpers and pay method list, and turns plan choice and the pay button into a purchase.
 * onPermissionsReady creates viewBinding and viewModel and registers the observers that drive
 * loading, result codes and dialogs, so it must run before onPermissionGranted, which adds the
 * member fragment, selects the first plan and wires the pay button. Plan taps come back through
 * the SignActionListener callbacks, which store selectedPayItem and update the three plan items
 * and button text. startPayment checks network and login, and startPay picks the purchase path
 * from viewModel.payingState.
 */
package cn.norvavio.pdf.pay.view.editor;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PayPrefs;
import cn.norvavio.pdf.pay.callback.SignActionListener;
import cn.norvavio.pdf.pay.data.SkuResponse;
import cn.norvavio.pdf.pay.model.VipTrialInfo;
import cn.norvavio.pdf.pay.databinding.EditorSubscriptionBinding;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.PayMenuItem;
import cn.norvavio.pdf.pay.view.editor.adapter.ChangePayAdapter;
import cn.norvavio.pdf.pay.view.editor.dialog.FileSaveTrialDialog;
import cn.norvavio.pdf.pay.view.editor.dialog.FileSaveTrialTracker;
import cn.norvavio.pdf.pay.view.editor.fragment.PdfEditorMemberFragment;
import cn.norvavio.pdf.pay.view.editor.listener.OnGooglePlayCheckListener;
import cn.norvavio.pdf.pay.view.editor.optimize.GPFreeTrialDialog;
import cn.norvavio.pdf.pay.view.editor.optimize.ReportReasonDialog;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayUtils;
import cn.norvavio.pdf.pay.view.editor.utils.PayMethodFactory;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.PdfEditorGuide;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.Call;

@Route(path = "/payPay/pay/view/editor/EditorSubscribeActivity")
public class EditorSubscribeActivity extends BaseActivity
        implements
        SignActionListener,
        PDFTalLayout.OnPageSelectedListener,
        BaseRecyclerAdapter.ItemClickListener<PayMenuItem> {

    /**
     * Created in onPermissionsReady; every later method that touches views depends on it.
     */
    private EditorSubscriptionBinding viewBinding;
    private PDFEditorSubscriptionViewModel viewModel;
    private String requestFromPath;
    /**
     * Set by the plan callbacks; null until a plan is tapped, in which case the pay button uses
     * the first plan item's tag.
     */
    private PayItem selectedPayItem;
    /**
     * Kept so the cancel observer can skip the free-trial dialog while this report dialog is
     * showing.
     */
    private ReportReasonDialog loadingDialog2;
    private ChangePayAdapter payMethodAdapter;

    @Override
    protected void onPermissionsReady() {
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_subscription_layout);
        viewModel = ViewModelProviders.of(this).get(PDFEditorSubscriptionViewModel.class);
        viewBinding.setViewModel(viewModel);

        requestFromPath = getIntent().getStringExtra("request_from_path");
        // A missing or empty extra falls back to "me_subscription", so the view model always
        // receives a non-empty source.
        if (TextUtils.isEmpty(getIntent().getStringExtra("request_from_path"))) {
            requestFromPath = "me_subscription";
        }
        viewModel.initLiveData(requestFromPath);
        // Runs before setPayCallback, so plan callbacks cannot reach this activity while the pay
        // helpers are being set up.
        initPayState();
        viewModel.setPayCallback(this);
        viewModel.loadingState.observe(EditorSubscribeActivity.this, loading -> {
            if (loading) {
                showLoadingDialog(true);
            } else {
                dismissLoadingDialog();
            }
        });
        // Finishes on either value; only true also sets the 10087 result for the caller.
        viewModel.errorState.observe(this, success -> {
            if (success) {
                setResult(10087);
            }
            finish();
        });
        viewModel.successState.observe(this, paying -> {
            if (paying) {
                viewModel.showMemberDialog(this);
            }
        });
        viewModel.getCancelLiveData().observe(this, showFreeTrial -> {
            // Leaves the report dialog in place rather than stacking the free-trial dialog over
            // it.
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                return;
            }
            if (PayPrefs.getInstance().isOptimizeGoogleFreeTrail() &&
                    CloudControl.getInstance().getOnlineParamsObject(PdfEditorGuide.class).isShowFreeTrialRedemption()) {
                // Clearing the preference before showing means the dialog appears at most once
                // while that flag stays false.
                PayPrefs.getInstance().setOptimizeGoogleFreeTrail(false);
                GPFreeTrialDialog freeTrialDialog = new GPFreeTrialDialog(this);
                freeTrialDialog.setFreeTrialListener(isFreeTrial -> {
                    if (isFreeTrial) {
                        setResult(10087);
                    }
                    finish();
                });
                freeTrialDialog.setPayMethodListener(payMethod ->
                        viewModel.payingState.set(TextUtils.equals(payMethod, getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay))));
                freeTrialDialog.show();
            }
        });
        viewModel.getSuccessLiveData().observe(this, load -> {
            // The preference is disabled before the report dialog is built and shown here.
            PayPrefs.getInstance().disableReportMsgDialog();
            loadingDialog2 = new ReportReasonDialog(EditorSubscribeActivity.this);
            loadingDialog2.setCanceledOnTouchOutside(false);
            loadingDialog2.show();
        });
        viewModel.toastMessage.observe(this, url -> {
            // The observed value is treated as a payment URL; null or empty values are ignored.
            if (!TextUtils.isEmpty(url)) {
                PayTmPayActivity.launch(this, url, getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
            }
        });
    }

    @Override
    protected void onPermissionGranted() {
        replaceFragment(R.id.fl_editor_content, instantiateFragment(PdfEditorMemberFragment.class));
        viewBinding.closeButton.setOnClickListener(v -> handleCloseRequest());
        CloudControl.getInstance().getFirebaseObject(TrialConfig.class).ismFirstTrial();
        // Records once that the premium page was entered from the editor; later visits leave the
        // flag alone.
        if (!CloudPrefs.getInstance().isEditEnterPremium()) {
            CloudPrefs.getInstance().setEditEnterPremium(true);
        }
        // Default plan first, so the pay button has a matching fallback item before its listener
        // is set.
        selectDefaultPlan();
        setupPayClick();
        viewModel.loadAnnualMemberPermission();
    }

    private void initPayState() {
        // The check returns whether Play services are usable; if the user cancels the prompt, the
        // page closes.
        if (EditorPayUtils.checkGooglePlayServices(this, new OnGooglePlayCheckListener() {
            @Override
            public void onCancel() {
                finish();
            }
        })) {
            viewModel.agreeChecked.set(CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR());

            // Cached SKU JSON lets the pay helper start at once; without it, fetchSkuInfo fetches,
            // caches and then starts the helper.
            if (!TextUtils.isEmpty(PreferenceStore.getString("editor_gp_sku_info_key", ""))) {
                viewModel.initPayHelper();
            } else {
                fetchSkuInfo();
            }
        }
        // Runs whatever the Play services check returned, so the pay method list is always built.
        initPayViews();
    }

    private PayMenuItem createPayTmMethod() {
        PayMenuItem googlePay = new PayMenuItem();
        googlePay.setIcon(getResources().getDrawable(R.drawable.paytm));
        googlePay.setLabel(getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
        return googlePay;
    }

    @Override
    protected void setupImmersionBar(ImmersionBar immersionBar) {
        immersionBar.titleBar(viewBinding.titleBar);
        immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        immersionBar.fullScreen(true);
    }

    private void setupPayClick() {
        viewBinding.payButton.setOnClickListener((view) -> {
            if (selectedPayItem == null) {
                // Falls back to the first plan item, which selectDefaultPlan marks as selected.
                selectedPayItem = (PayItem) viewBinding.firstPlanItem.getTag();
            }
            startPayment(selectedPayItem);
        });
    }

    /**
     * 设置支付方式.
     */
    private void setupPayMethods() {
        viewBinding.payMethodList.setLayoutManager(new LinearLayoutManager(this));
        payMethodAdapter = new ChangePayAdapter(this);
        payMethodAdapter = new ChangePayAdapter(this);
        // The method list comes from PayMethodFactory; the PayTm item is built separately for
        // selection.
        payMethodAdapter.getItems().addAll(PayMethodFactory.createPayMethods(this));
        viewBinding.payMethodList.setAdapter(payMethodAdapter);
        payMethodAdapter.setItemClickListener(this);
        payMethodAdapter.selectItem(createPayTmMethod());
        // createPayTmMethod's label is that same string, so this sets payingState to true,
        // preselecting the PayTm path.
        viewModel.payingState.set(TextUtils.equals(createPayTmMethod().getLabel(), getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }

    private void initPayViews() {
        // The WPS helper is initialised here, before the method list that can route payments to
        // it.
        viewModel.initWpsPayHelper();
        setupPayMethods();
    }

    private void fetchSkuInfo() {
        // Every callback path dismisses this loading dialog.
        showLoadingDialog(true);
        MemberUtils.queryPriceGroup(new RequestCallback<SkuResponse.SkuData>(new StringParser()) {
            @Override
            public void onError(Call requestError, int errorType) {
                dismissLoadingDialog();
            }

            @Override
            public void onException(Call requestError, Exception exception) {
                super.onException(requestError, exception);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(SkuResponse.SkuData responseModel) {
                // Success work is posted to the main thread because it touches the dialog and the
                // view model's helper.
                MainThreadHandler.getInstance().post(() -> {
                    // The stored JSON is what initPayState checks next time to skip this request.
                    PreferenceStore.putString("editor_gp_sku_info_key", GsonHolder.getGson().toJson(responseModel));
                    dismissLoadingDialog();
                    viewModel.initPayHelper();
                });
            }
        });
    }

    private void selectDefaultPlan() {
        setPlanSelection(true, false, false);
        // Resets the button to the subscribe text that goes with the first plan.
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        viewBinding.payButton.startAnimation(shakeAnimation);
    }

    private void reportPageView() {
        ShareEventReporter.getInstance().trackHomePageEntry(this, 22372);
    }

    private void handleCloseRequest() {
        // The stored JSON may be absent or unparsable, giving null, which skips the retention
        // dialog.
        VipTrialInfo trialInfo = GsonHolder.fromJson2(CloudPrefs.getInstance().getFreeTrailPath(), VipTrialInfo.class);
        // The retention dialog shows only when the local free-trial switch is on and the user has
        // not yet used the trial; otherwise closing finishes at once.
        if (CloudControl.getInstance().getFirebaseObject(TrialConfig.class).ismLocalFreeTrial() &&
                trialInfo != null && !trialInfo.isFreeTrialFlag()) {
            FileSaveTrialTracker.getInstance().recordShown();
            FileSaveTrialDialog trialDialog = new FileSaveTrialDialog(EditorSubscribeActivity.this);
            trialDialog.show();
            trialDialog.setListener(new FileSaveTrialDialog.TrialCallback() {
                // Start and cancel leave the page open; only success or failure close it.
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFailure() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Opens the subscription page for a result.
     *
     * @param activity       caller
     * @param requestCode    request code
     * @param requestSceneId passed on as "request_from_path"
     */
    public static void startForResult(Activity activity, int requestCode, String requestSceneId) {
        // The route string must match the @Route path on this class, or navigation finds no
        // target.
        ARouter.getInstance().build("/payPay/pay/view/editor/EditorSubscribeActivity")
                .withString("request_from_path", requestSceneId)
                .navigation(activity, requestCode);
    }

    public static void start(Context context) {
        ARouter.getInstance().build("/payPay/pay/view/editor/EditorSubscribeActivity").navigation(context);
    }

    /**
     * Parameters map to the first, second and third plan items; every call here passes exactly one
     * true.
     */
    private void setPlanSelection(Boolean monthSelected, Boolean quarterlySelected, Boolean annualSelected) {
        viewBinding.firstPlanItem.setSelected(monthSelected);
        viewBinding.secondPlanItem.setSelected(quarterlySelected);
        viewBinding.thirdPlanItem.setSelected(annualSelected);
    }

    private void startPayment(PayItem payItem) {
        // Without a network the tap does nothing further.
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            return;
        }

        if (ActivityLauncher.isLoggedIn()) {
            startPay(payItem);
        } else {
            // After login, onActivityResult with 10003 re-submits selectedPayItem.
            ActivityLauncher.startForResult(this, 10003);
        }
    }

    @Override
    public void onPrimaryClick(View view, PayItem payItem) {
        selectedPayItem = payItem;
        // Selection is only rewritten when the tapped view is not already selected.
        if (!view.isSelected()) {
            // Maps the primary plan to the second plan item.
            setPlanSelection(false, true, false);
        }
        // A non-empty override from the view model replaces the default button text, which is
        // formatted with "3".
        if (TextUtils.isEmpty(viewModel.buttonTextOverride.get())) {
            viewModel.buttonText.set(getString(R.string.pdf_pay_editor_member_dialog_button_text, "3"));
        } else {
            viewModel.buttonText.set(viewModel.buttonTextOverride.get());
        }
    }

    @Override
    public void onSecondaryClick(View view, PayItem payItem) {
        selectedPayItem = payItem;
        if (!view.isSelected()) {
            // Maps the secondary plan to the first plan item, the default one.
            setPlanSelection(true, false, false);
        }
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
    }

    public void startPay(PayItem item) {
        if (viewModel == null) {
            return;
        }
        ObservableField<Boolean> payingState = viewModel.payingState;
        // The WPS purchase is used only when the PayTm method is chosen and the remote config
        // reports INR; any other case goes to startPurchase.
        if (payingState != null &&
                payingState.get() &&
                CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()) {
            viewModel.startWpsPurchase(EditorSubscribeActivity.this, item);
        } else {
            viewModel.startPurchase(EditorSubscribeActivity.this, item);
        }
    }

    @Override
    public void onTertiaryClick(View view, PayItem payItem) {
        selectedPayItem = payItem;
        if (!view.isSelected()) {
            // Maps the tertiary plan to the third plan item.
            setPlanSelection(false, false, true);
        }
        viewModel.buttonText.set(getString(R.string.editor_pay_subscribe_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    // A user who already has a subscription after logging in is returned with
                    // 10087 instead of paying again.
                    if (EditorPayUtils.isInSubscribePeriod()) {
                        setResult(10087);
                        finish();
                        return;
                    }
                    if (viewModel != null && selectedPayItem != null) {
                        //Log into wps and then to recommit this payment.
                        startPay(selectedPayItem);
                    }
                }
                break;
            case 10009:
                // The refresh time is stamped before refreshPermission runs.
                viewModel.lastRefreshTime = System.currentTimeMillis();
                viewModel.refreshPermission();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Releases the pay helpers when the page is destroyed, guarded because the view model
            // may never have been created.
            viewModel.releasePayHelper();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports on every resume, so returning from login or payment screens counts again.
        reportPageView();
    }

    @Override
    public void onClickSign(View view) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onItemClick(PayMenuItem payMenuItem, View v, int pos) {
        payMethodAdapter.selectItem(payMenuItem);
        // Keeps payingState in step with the tapped method; only the PayTm label turns it on.
        viewModel.payingState.set(TextUtils.equals(payMenuItem.getLabel(),
                getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay)));
    }

    @Override
    public void onItemLongClick(PayMenuItem item, View v, int pos) {

    }
}
