/*
 * Shows a subscription page with one Fill&Sign tab and up to three SKU cards. FillSubscribeModel
 * loads the server price list once Google Play services are available. bindSkuButtons stores each
 * SkuResponse as a card's tag and asks the model for its store details. The two SkuLoadCallback
 * methods find the card by comparing the response object with each tag, then fill its title, price
 * and discount text using skuLabelMap. A true purchase result, from the model's membership check
 * or after a login finished in onActivityResult, ends with result 1300.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuDetail;
import cn.norvavio.pdf.pay.data.SkuResponse;
import cn.norvavio.pdf.pay.model.SkuInfo;
import cn.norvavio.pdf.pay.databinding.ActivityFillSubscribeBinding;
import cn.norvavio.pdf.pay.dialog.GooglePlayPermissionDialog;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseHelper;
import cn.norvavio.pdf.pay.view.fill.adapter.SubscribeAdapter;
import cn.norvavio.pdf.pay.view.fill.fragment.FillFragment;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.ToastUtils;

import okhttp3.Call;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FillSubscribeActivity extends BaseActivity implements FontPurchaseHelper.SkuLoadCallback {

    private ActivityFillSubscribeBinding binding;
    private FillSubscribeModel viewModel;
    /**
     * Maps a SKU type to its title and price format resources. Only annual and monthly are filled,
     * in observeData.
     */
    private Map<String, SkuLabelRes> skuLabelMap;

    @Override
    protected void onPermissionGranted() {
        binding.titleBar.setOnLeftButtonClickListener(v -> finish());
        // The adapter receives fragment classes and titles matched by position; FillFragment is
        // the single page, titled Fill&Sign.
        List list = new LinkedList<>();
        list.add(FillFragment.class);
        List<String> titles = new LinkedList<>();
        titles.add("Fill&Sign");

        SubscribeAdapter adapter = new SubscribeAdapter(this, getSupportFragmentManager());
        adapter.setFragmentClasses(list);
        adapter.setTitles(titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_subscribe);
        viewModel = ViewModelProviders.of(this).get(FillSubscribeModel.class);
        // The host activity and arguments reach the model before binding, and observeData then
        // starts loading.
        viewModel.setHostActivity(this);
        viewModel.handleArguments(getIntent().getExtras());
        binding.setViewModel(viewModel);
        observeData();


    }

    @Override
    public void onNetworkError() {
        // A network error from the SKU helper shows a toast and drops the loading dialog.
        ToastUtils.showShort(ShareApplication.getInstance(), R.string.public_upload_no_net);
        dismissLoadingDialog();
    }

    @Override
    public void onSkuDetailsLoaded(SkuDetail skuDetails, SkuResponse skuResponse) {
        dismissLoadingDialog();
        SkuLabelRes labelRes = skuLabelMap.get(skuResponse.getSkuType());
        // Cards are matched by object identity with the tag set in bindSkuButtons, so only the
        // same SkuResponse instance updates a card. The second card shows just its free trial
        // days.
        if (skuResponse == binding.thirdSkuItem.getTag()) {
            binding.thirdSkuTitle.setText(getResources().getString(labelRes.titleRes));
            binding.thirdSkuDiscount.setVisibility(View.GONE);
            binding.thirdSkuPrice.setText(String.format(getResources().getString(labelRes.priceRes), skuDetails.getOriginalPrice()));
        } else if (skuResponse == binding.secondSkuItem.getTag()) {
            String freeDay = "";
            try {
                // Takes the single character at index 1 of the free trial period, so a value such
                // as "P7D" yields "7". A null or too-short value throws, is caught, and leaves an
                // empty day count.
                freeDay = skuDetails.getFreeTrialPeriod().substring(1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.secondSkuFreeDays.setText(String.format(getResources().getString(R.string.fill_subscript_free_day), freeDay));
        } else if ( skuResponse == binding.firstSkuItem.getTag()) {
            binding.firstSkuTitle.setText(getResources().getString(labelRes.titleRes));
            binding.firstSkuDiscount.setVisibility(View.GONE);
            binding.firstSkuPrice.setText(String.format(getResources().getString(labelRes.priceRes), skuDetails.getOriginalPrice()));
        }
    }

    @Override
    public void onSkuDiscountLoaded(SkuInfo skuInfo, SkuResponse skuResponse) {
        dismissLoadingDialog();
        SkuLabelRes labelRes = skuLabelMap.get(skuResponse.getSkuType());
        if (skuResponse == binding.thirdSkuItem.getTag()) {
            binding.thirdSkuTitle.setText(getResources().getString(labelRes.titleRes));
            binding.thirdSkuPrice.setText(String.format(getResources().getString(labelRes.priceRes), String.valueOf(skuInfo.price)));
            binding.thirdSkuDiscount.setVisibility(View.VISIBLE);
            binding.thirdSkuDiscount.setText(String.format(getResources().getString(R.string.fill_subscript_price_discount), skuInfo.discount));
        } else if (skuResponse == binding.secondSkuItem.getTag()) {
            binding.secondSkuFreeDays.setText(String.format(getResources().getString(R.string.fill_subscript_free_day), String.valueOf(skuInfo.free)));
        } else if ( skuResponse == binding.firstSkuItem.getTag()) {
            binding.firstSkuTitle.setText(getResources().getString(labelRes.titleRes));
            binding.firstSkuPrice.setText(String.format(getResources().getString(labelRes.priceRes), String.valueOf(skuInfo.price)));
            binding.firstSkuDiscount.setVisibility(View.VISIBLE);
            binding.firstSkuDiscount.setText(String.format(getResources().getString(R.string.fill_subscript_price_discount), skuInfo.discount));
        }
    }

    private void observeData() {
        viewModel.getPurchaseResult().observe(this, aBoolean -> {
            // Loading ends on any result. Only a non-null true opens the non-cancelable success
            // dialog, whose OK button returns result 1300 and closes the page.
            dismissLoadingDialog();
            if (aBoolean != null && aBoolean) {
                Dialog dialog = PDFDialogHelper
                        .create(FillSubscribeActivity.this, "",
                                this.getApplication().getResources().getString(R.string.fill_subscript_pay_success),
                                0)
                        .showWithButton(this.getApplication().getString(R.string.public_ok),
                                (dialog1, which) -> {
                                    setResult(1300);
                                    finish();
                                });
                dialog.setCancelable(false);
                // The message view may be absent from the dialog window, so the text size of 16 is
                // only set when the view is found.
                TextView tv = dialog.getWindow().findViewById(android.R.id.message);
                if (null != tv) {
                    tv.setTextSize(16);
                }
            }

        });
        viewModel.getSkuList().observe(this, skuListData -> {

            // A null or empty list leaves the cards untouched, so bindSkuButtons always gets at
            // least one entry.
            if (skuListData == null || skuListData.getData().isEmpty()) {
                return;
            }
            bindSkuButtons(skuListData.getData());
        });
        viewModel.getLoadingState().observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                showLoadingDialog(false);
            } else {
                dismissLoadingDialog();
            }
        });
        // Without Play services, a dialog that ignores outside touches is shown and the SKU list
        // is never requested.
        if (!viewModel.getBillingClient().isPlayServicesAvailable(this)) {
            Dialog dialog = new GooglePlayPermissionDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            viewModel.loadSkuList();
        }

        // The map is ready before any SKU callback needs it. The list reaches the observer through
        // postValue, which runs on a later main-thread pass, and only then are SKU details
        // requested.
        skuLabelMap = new HashMap<>();
        skuLabelMap.put("annual", new SkuLabelRes(R.string.fill_subscript_annual, R.string.fill_subscript_annual_price));
        skuLabelMap.put("monthly", new SkuLabelRes(R.string.fill_subscript_month, R.string.fill_subscript_month_price));
    }

    /**
     * The route path is the one declared on FillSignSubscribeActivity, so these launchers open
     * that page; this one passes key_expired as false.
     */
    public static void startPayPage(Context context) {
        startPayPageExpired(context, false);
    }

    public static void startPayPageWithBundle(Context context, Bundle bundle) {
        ARouter.getInstance()
                .build("/subscribe/subscribe/PayActivity")
                .with(bundle)
                .navigation(context);
    }

    public static void startPayPageExpired(Context context, boolean autoexpired) {
        ARouter.getInstance()
                .build("/subscribe/subscribe/PayActivity")
                .withBoolean("key_expired", autoexpired)
                .navigation(context);
    }

    private void bindSkuButtons(List<SkuResponse> data) {
        int size = data.size();
        // The loading dialog shown here is dismissed by whichever SKU callback or network error
        // arrives first.
        showLoadingDialog(true);
        // Binds up to three SKUs, from the last slot down to the first
        if (size != 1) {
            if (size != 2) {
                binding.thirdSkuItem.setTag(data.get(2));
                viewModel.requestSkuInfo(data.get(2), this);
            }
            binding.secondSkuItem.setTag(data.get(1));
            viewModel.requestSkuInfo(data.get(1), this);
        }
        binding.firstSkuItem.setTag(data.get(0));
        viewModel.requestSkuInfo(data.get(0), this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1100 is the login that can follow FillSubscribeModel.onSkuClick. Once
        // logged in, membership is checked, and either the page closes with 1300 or the stored SKU
        // purchase starts.
        if (resultCode == RESULT_OK && requestCode == 1100) {
            if (PicCodeChecker.isLoggedIn()) {
                MemberUtils.fetchPermitExpire(CloudPrefs.getInstance().getAccountEmail(), new MemberUtils.PermitCheckCallback() {
                    @Override
                    public void onResult(long expireTime, boolean isMember) {
                        if (isMember) {
                            setResult(1300);
                            finish();
                        } else {
                            //登录成功购买逻辑
                            viewModel.startPurchase(FillSubscribeActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call error, int i) {
                    }
                });
            }

        }

    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.getPurchaseResult().removeObservers(this);
        }
        super.onDestroy();
    }

    /**
     * Pairs a title string resource with a price format resource that receives one argument, the
     * price text.
     */
    class SkuLabelRes {
        @StringRes int titleRes;
        @StringRes int priceRes;

        private SkuLabelRes(@StringRes int titleRes, @StringRes int priceRes) {
            this.titleRes = titleRes;
            this.priceRes = priceRes;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page entry event is reported on every resume, including returns from login or the
        // purchase flow.
        ShareEventReporter.getInstance().trackHomePageEntry(this, 22372);
    }
}
