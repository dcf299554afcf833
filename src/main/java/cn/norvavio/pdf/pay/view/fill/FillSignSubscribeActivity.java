/*
 * Hosts the fill-and-sign subscription page reached through its route. onPermissionsReady builds
 * the binding and the FillSignPayViewModel and registers the activity as pay callback.
 * onPermissionGranted relies on both to add the member fragment, observe view model state,
 * preselect the annual card and wire the subscribe button. Card clicks come back through the three
 * SignActionListener methods and update selectedSku. A purchase needs network and login, and a
 * login started here is resumed in onActivityResult under request code 10003.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.callback.SignActionListener;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.databinding.ActivityFillSignSubscribeLayoutBinding;
import cn.norvavio.pdf.pay.view.editor.fragment.PdfEditorMemberFragment;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import okhttp3.Call;

@Route(path = "/subscribe/subscribe/PayActivity")
public class FillSignSubscribeActivity extends BaseActivity implements SignActionListener {

    private FillSignPayViewModel viewModel;
    private ActivityFillSignSubscribeLayoutBinding binding;
    /**
     * Null until a card callback or the subscribe button sets it; the subscribe button falls back
     * to the annual card's PayItem tag.
     */
    private PayItem selectedSku;

    @Override
    protected void onPermissionGranted() {
        replaceFragment(R.id.fl_editor_content, instantiateFragment(PdfEditorMemberFragment.class));
        observeViewModel();
        initDefaultSelection();
        setupSubscribeClick();
    }

    private void setupSubscribeClick() {
        binding.subscribeButton.setOnClickListener(view -> {
            // Falling back to the annual tag matches the annual card preselected by
            // initDefaultSelection.
            if (selectedSku == null) {
                selectedSku = (PayItem) binding.annualItem.getTag();
            }
            checkPermissionAndSubscribe(selectedSku);
        });
    }

    private void initDefaultSelection() {
        setSelectionStates(true, false, false);
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        binding.subscribeButton.startAnimation(animation);
    }

    private void observeViewModel() {
        // The pay source is set before fillDiscountSkus starts loading prices.
        viewModel.setPaySource("FillSign");
        viewModel.fillDiscountSkus();
        viewModel.handleArguments(getIntent().getExtras());
        viewModel.loadingState.observe(this, aBoolean -> {
            if (aBoolean) {
                showLoadingDialog(true);
            } else {
                dismissLoadingDialog();
            }
        });
        // finish runs for any value, so both false and true posts from the view model close the
        // page.
        viewModel.errorState.observe(this, aBoolean -> finish());

        viewModel.purchaseState.observe(this, aBoolean -> {
            if (aBoolean) {
                viewModel.startPendingPurchase(this);
            }
        });
    }


    private void checkPermissionAndSubscribe(PayItem item) {
        // Without network the purchase is dropped. Without login, the login screen opens with
        // request code 10003 and onActivityResult continues the purchase, which uses the
        // selectedSku field that the subscribe button has just set.
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            return;
        }
        if (ActivityLauncher.isLoggedIn()) {
            viewModel.purchaseSku(this, selectedSku);
        } else {
            ActivityLauncher.startLogin(this, 10003);
        }
    }

    /**
     * Every call in this class passes exactly one true, so only one card is shown as selected.
     */
    private void setSelectionStates(Boolean isSelectedAnnual, Boolean isSelectedMonthly, Boolean isSelectedTrial) {
        binding.annualItem.setSelected(isSelectedAnnual);
        binding.monthlyItem.setSelected(isSelectedMonthly);
        binding.trialItem.setSelected(isSelectedTrial);
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_sign_subscribe_layout);
        viewModel = ViewModelProviders.of(this).get(FillSignPayViewModel.class);
        binding.setViewModel(viewModel);
        binding.closeButton.setOnClickListener(v -> finish());
        viewModel.setPayCallback(this);
    }

    @Override
    public void onClickSign(View view) {

    }

    @Override
    public void onPrimaryClick(View view, PayItem item) {
        this.selectedSku = item;
        // The selection is only rewritten when the tapped card isn't already selected.
        if (!view.isSelected()) {
            setSelectionStates(false, true, false);
        }
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
    }

    @Override
    public void onSecondaryClick(View view, PayItem item) {
        this.selectedSku = item;
        if (!view.isSelected()) {
            setSelectionStates(true, false, false);
        }
        viewModel.buttonText.set(getString(R.string.pdf_pay_member_permission_become_subscriber));
    }

    @Override
    public void onTertiaryClick(View view, PayItem item) {
        this.selectedSku = item;
        if (!view.isSelected()) {
            setSelectionStates(false, false, true);
        }
        // An empty trialButtonText falls back to the dialog button string formatted with "3".
        if (TextUtils.isEmpty(viewModel.trialButtonText.get())) {
            viewModel.buttonText.set(getString(R.string.pdf_pay_editor_member_dialog_button_text, "3"));
        } else {
            viewModel.buttonText.set(viewModel.trialButtonText.get());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, membership is rechecked for the account. An existing member
        // gets result 1300 and the page closes; otherwise the purchase resumes with selectedSku. A
        // failed check does nothing, leaving the page open.
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            MemberUtils.fetchPermitExpire(CloudPrefs.getInstance().getAccountEmail(), new MemberUtils.PermitCheckCallback() {
                @Override
                public void onResult(long expireTime, boolean isMember) {
                    if (isMember) {
                        setResult(1300);
                        finish();
                    } else {
                        viewModel.purchaseSku(FillSignSubscribeActivity.this, selectedSku);
                    }
                }

                @Override
                public void onError(Call error, int i) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewModel is null when onPermissionsReady never ran.
        if (viewModel != null) {
            viewModel.releasePayHelper();
        }
    }

}
