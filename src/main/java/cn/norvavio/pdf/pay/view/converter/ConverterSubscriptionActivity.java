/*
 * Shows the converter subscription page and buys whichever plan the view model hands back through
 * the sign callbacks. onPermissionsReady creates the binding and view model, and
 * onPermissionGranted wires the clicks and observers before it starts the pay helper, which
 * onDestroy releases.
 */
package cn.norvavio.pdf.pay.view.converter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.callback.SignActionListener;
import cn.norvavio.pdf.pay.databinding.ConverterSubscriptionBinding;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

/**
 * The converter subscription page: three plans, each bought through Google Play once tapped. The
 * page closes after a purchase took effect.
 */
public class ConverterSubscriptionActivity extends BaseActivity implements SignActionListener {

    private ConverterSubscriptionBinding binding;
    private ConverterSubscriptionViewModel viewModel;

    /** from names the entry point; it is reported with the purchase. */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ConverterSubscriptionActivity.class);
        intent.putExtra("from", from);
        // A context that is not an activity has no task to start into, so the new activity needs
        // its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_converter_subscription_layout);
        viewModel = ViewModelProviders.of(this).get(ConverterSubscriptionViewModel.class);
        // The entry point is read under the same key that start stored it.
        viewModel.initLiveData(getIntent().getStringExtra("from"));
        binding.setViewModel(viewModel);
        viewModel.setPayCallback(this);
    }

    @Override
    protected void onPermissionGranted() {
        // binding and viewModel are set in onPermissionsReady, so this relies on that having run
        // first.
        binding.closeImage.setOnClickListener(v -> finish());
        binding.monthlyButton.setOnClickListener(v -> viewModel.onMonthClick(v));
        binding.yearlyButton.setOnClickListener(v -> viewModel.onAnnualClick(v));
        binding.lifetimeButton.setOnClickListener(v -> viewModel.onTrialClick(v));
        // Only true shows the loading dialog; false or null dismisses it.
        viewModel.loadingState.observe(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                showLoadingDialog(true);
            } else {
                dismissLoadingDialog();
            }
        });
        // Any value posted to successState closes the page, since the value itself is not checked.
        viewModel.successState.observe(this, success -> finish());
        // Started after the observers are registered, so the loading and success updates it posts
        // from here on reach them.
        viewModel.initPayHelper();
    }

    @Override
    public void onPrimaryClick(View view, PayItem item) {
        viewModel.startPurchase(this, item);
    }

    @Override
    public void onSecondaryClick(View view, PayItem item) {
        viewModel.startPurchase(this, item);
    }

    @Override
    public void onTertiaryClick(View view, PayItem item) {
        viewModel.startPurchase(this, item);
    }

    @Override
    public void onClickSign(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewModel stays null when onPermissionsReady never ran, and then there is nothing to
        // release.
        if (viewModel != null) {
            viewModel.releasePayHelper();
        }
    }
}
