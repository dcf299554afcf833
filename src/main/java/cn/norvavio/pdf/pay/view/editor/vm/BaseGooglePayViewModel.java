/*
 * Shows Google Play subscription prices, polls the account's membership expiry after a purchase,
 * and reports pay outcomes. fillSkuPrices runs only when the trial config is not INR. It fills the
 * bound fields only for sku items whose id equals the product's sku, and the branch it takes
 * depends on the sku type text and the discount flag. The pay error, success and restore hooks
 * each run the parent's handling first. They then send an analytics event built from paymentTag
 * and orderTag.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.view.base.BasePayViewModel;
import cn.norvavio.pdf.pay.widget.dialog.entity.SubscriptionInfo;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.payment.PayInfoReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.List;

public abstract class BaseGooglePayViewModel extends BasePayViewModel {

    public ObservableField<String> freeTrialText = new ObservableField<>();
    public ObservableField<String> subscriptionThenText = new ObservableField<>();
    public ObservableField<String> dialogButtonText = new ObservableField<>();
    /** Set by a screen to show its own pay button text instead of the plan's. */
    public ObservableField<String> buttonTextOverride = new ObservableField<>();
    public ObservableField<String> monthlyRegularPrice = new ObservableField<>();
    public ObservableField<String> quarterlyRegularPrice = new ObservableField<>();
    public ObservableField<String> quarterlyDiscountAmount = new ObservableField<>();
    public ObservableField<String> annualIntroPrice = new ObservableField<>();
    public ObservableField<String> annualThenText = new ObservableField<>();

    /** Posts whether the pay screen should close: true after the member dialog was dismissed. */
    public MutableLiveData<Boolean> dismissState = new MutableLiveData<>();

    public BaseGooglePayViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Puts paymentTag under the sku-id key and the given order type under the form-path key. Every
     * caller passes orderTag.
     */
    private Bundle createPayArgs(String orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("user_pay_sku_id", paymentTag);
        bundle.putString("user_pay_form_path", orderType);
        return bundle;
    }

    /**
     * 查询账号会员到期时间，未生效时在 lastRefreshTime 之后 10 秒内重试
     */
    public void fillDiscountSkus() {
        // The expiry check decides the outcome. A future expiry reports success on the main
        // thread. A zero or past expiry retries while inside the refresh window. Failures and
        // exceptions end loading and show a toast.
        MemberUtils.checkPermitAndNotify(CloudPrefs.getInstance().getAccountEmail(), new MemberUtils.ExpireCallback() {
            @Override
            public void onFailure() {
                loadingState.postValue(false);
                ToastUtils.showShort(getApplication(), getApplication().getString(R.string.pdf_editor_permission_refresh));
            }

            @Override
            public void onSuccess(long expireDate) {
                if (expireDate > System.currentTimeMillis()) {
                    MainThreadHandler.getInstance().post(() -> {
                        ShareEventReporter.getInstance().trackUpSubscriptionVip(paymentTag, "Paytm", "successful", orderTag);
                        loadingState.postValue(false);
                        successState.postValue(true);
                    });
                } else if (expireDate == 0 || expireDate < System.currentTimeMillis()) {
                    if ((System.currentTimeMillis() - lastRefreshTime) < 10000L) {
                        fillDiscountSkus();
                    } else {
                        loadingState.postValue(false);
                    }
                } else {
                    loadingState.postValue(false);
                }
            }

            @Override
            public void onException() {
                loadingState.postValue(false);
                ToastUtils.showLong(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    @Override
    public void onPayError(int code) {
        super.onPayError(code);
        // Pay error events use code 203. Success uses 201 and restore start uses 202.
        ShareEventReporter.getInstance().trackPaySubscription(203, createPayArgs(orderTag));
        PayInfoReporter.instance.reportPayInfo(CloudPrefs.getInstance().getAccountEmail(), false, false);
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> skuItems, ProductInfo productInfo) {
        // INR pricing is skipped here. PDFEditorSubscriptionViewModel.applySkuPrice handles only
        // the INR case, so the two never both fill the fields.
        TrialConfig trialConfig = CloudControl.getInstance().getFirebaseObject(TrialConfig.class);
        if (trialConfig.isINR()) {
            return;
        }
        for (SkuItem skuItem : skuItems) {
            if (!TextUtils.equals(skuItem.getSkuId(), productInfo.getSku())) {
                continue;
            }
            // Types are matched by substring in a fixed order: "monthly free", then "quarterly",
            // then "annual cheap". A type containing more than one of these takes the first match,
            // and a type containing none sets nothing.
            if (skuItem.getSkuType().contains("monthly free")) {
                if (skuItem.isDiscount()) {
                    String wholePrice = String.format("%s/%s", productInfo.getPrice(), getApplication().getString(R.string.pdf_pay_member_permission_month));
                    // The discounted monthly price goes into annualPrice. The range given starts
                    // at the price's length, so it covers the "/month" suffix. For example,
                    // "$4.99" of length 5 inside "$4.99/month" gives the range 5 to 11.
                    annualPrice.set(applyMonthSizeSpan(wholePrice, productInfo.getPrice().length(), wholePrice.length()));
                    freeTrialText.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                    subscriptionThenText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            productInfo.getPrice(), getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    // The button text carries the sku's number of free days.
                    String trialString = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text,
                            String.valueOf(skuItem.getFreeDays()));
                    dialogButtonText.set(trialString);
                } else {
                    monthlyRegularPrice.set(productInfo.getPrice());
                }
            } else if (skuItem.getSkuType().contains("quarterly")) {
                if (skuItem.isDiscount()) {
                    // The quarter's price and micros are passed with 3 to get a per-month amount,
                    // which is shown with the month suffix. The full quarter price goes to
                    // quarterlyDiscountText.
                    String formatMonthPrice = buildPriceText(productInfo.getPrice(), productInfo.getPriceAmountMicros(), 3);
                    String wholePrice = String.format("%s/%s", formatMonthPrice, getApplication().getString(R.string.pdf_pay_member_permission_month));
                    quarterlyDiscountAmount.set(applyMonthSizeSpan(wholePrice, formatMonthPrice.length(), wholePrice.length()));
                    quarterlyDiscountText.set(productInfo.getPrice());
                } else {
                    quarterlyRegularPrice.set(productInfo.getPrice());
                }
            } else if (skuItem.getSkuType().contains("annual cheap")) {
                if (skuItem.isDiscount()) {
                    // If the introductory price text is empty, the regular price is used. If the
                    // introductory micros are 0, the regular micros are used. The text and the
                    // micros fall back separately.
                    String annualPrice = TextUtils.isEmpty(productInfo.getIntroductoryPrice()) ?
                            productInfo.getPrice() : productInfo.getIntroductoryPrice();
                    long discountAnnualPriceMicro = productInfo.getIntroductoryPriceAmountMicros() == 0 ?
                            productInfo.getPriceAmountMicros() : productInfo.getIntroductoryPriceAmountMicros();
                    // 12 spreads the annual amount over months. The result lands in monthlyPrice,
                    // while the full intro price goes to annualIntroPrice.
                    String formatMonthPrice = buildPriceText(annualPrice, discountAnnualPriceMicro, 12);
                    String wholePrice = String.format("%s/%s", formatMonthPrice, getApplication().getString(R.string.pdf_pay_member_permission_month));
                    monthlyPrice.set(applyMonthSizeSpan(wholePrice, formatMonthPrice.length(), wholePrice.length()));
                    annualIntroPrice.set(annualPrice);
                    annualThenText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            productInfo.getPrice(), getApplication().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                    // Posts the intro annual price as the member state, so observers see the
                    // annual plan's numbers.
                    memberState.postValue(new SubscriptionInfo(annualPrice, getApplication().getString(R.string.pdf_pay_member_permission_annual),
                            getApplication().getString(R.string.pdf_pay_member_permission_annual)));
                } else {
                    // A non-discount "annual cheap" sku writes its price into quarterlyPrice.
                    quarterlyPrice.set(productInfo.getPrice());
                }
            }
        }
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
        ShareEventReporter.getInstance().trackPaySubscription(201, createPayArgs(orderTag));
        // Success reports true for both flags, while the error path reports false for both.
        PayInfoReporter.instance.reportPayInfo(CloudPrefs.getInstance().getAccountEmail(), true, true);
    }

    @Override
    public void onRestoreStart() {
        super.onRestoreStart();
        ShareEventReporter.getInstance().trackPaySubscription(202, createPayArgs(orderTag));
    }
}
