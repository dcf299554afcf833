/*
 * Fills a subscription screen's observable prices and pay items from store product details, and
 * turns plan taps into pay callbacks. fillSkuPrices with a ProductInfo matches the details to
 * SkuItems by id and, by each match's type, writes one set of fields inherited from
 * BasePayViewModel. The click handlers later read those price fields back when they publish a
 * SubscriptionInfo to memberState, so their text reflects prices only after fillSkuPrices has run.
 * Pay errors, the member dialog and permission refreshes report through loadingState and
 * errorState.
 */
package cn.norvavio.pdf.pay.view.converter.vm;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.pay.widget.dialog.entity.SubscriptionInfo;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.view.base.BasePayViewModel;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;

import java.util.List;

public class ConverterSubscriptionViewModel extends BasePayViewModel {
    public ConverterSubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public PayItem createPayItem(String skuId, String skuType) {
        // Every pay item built here carries an empty third field and the constant 2 as its fourth.
        return new PayItem(skuId, skuType, "", 2);
    }

    @Override
    public void onPayError(int errorCode) {
        // Only clears the loading flag; the error code is not inspected, so every failure looks
        // the same to observers.
        loadingState.postValue(false);
    }

    @Override
    public void showMemberDialog(Activity activity) {
        PdfMemberDialog memberDialog = new PdfMemberDialog(activity);
        // Back press cannot dismiss the dialog; it reports through onClick, which this view model
        // receives as its listener.
        memberDialog.setCancelable(false);
        memberDialog.setListener(this);
        memberDialog.show();
    }

    @Override
    public void onClick(View v, PdfMemberDialog dialog) {
        // Any click in the member dialog posts true to errorState, whichever view was tapped.
        errorState.postValue(true);
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> skus, PurchaseRecord result) {
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> skus, ProductInfo skuDetails) {
        // One call carries details for one product, so only SkuItems whose id equals it are
        // updated; duplicate ids write the same fields again.
        for (SkuItem sku : skus) {
            if (TextUtils.equals(skuDetails.getSku(), sku.getSkuId())) {
                // "monthly free" and "monthly" are matched exactly; every other type falls into
                // the last branch.
                if (TextUtils.equals("monthly free", sku.getSkuType())) {
                    monthlySku.set(createPayItem(sku.getSkuId(), sku.getSkuName()));
                    quarterlyPriceText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            skuDetails.getPrice(),
                            getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    quarterlyPrice.set(skuDetails.getPrice());
                    freeTrialLabel.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                } else if (TextUtils.equals("monthly", sku.getSkuType())) {
                    quarterlySku.set(createPayItem(sku.getSkuId(), sku.getSkuName()));
                    annualPrice.set(skuDetails.getPrice());
                } else {
                    // Prefers the introductory offer; an empty introductory price string or a zero
                    // introductory micros amount falls back to the regular value, each checked on
                    // its own.
                    String displayString = TextUtils.isEmpty(skuDetails.getIntroductoryPrice())
                            ? skuDetails.getPrice() : skuDetails.getIntroductoryPrice();
                    long displayAmount = skuDetails.getIntroductoryPriceAmountMicros() == 0
                            ? skuDetails.getPriceAmountMicros() : skuDetails.getIntroductoryPriceAmountMicros();
                    String monthlyString = buildPriceText(displayString, displayAmount, 12.0);

                    String originPrice = String.format("%s/%s", monthlyString, getApplication().getString(R.string.pdf_pay_member_permission_month));
                    // The span covers only the "/" and month label after the figure: if
                    // monthlyString were "$2.50" and the label "month", originPrice is
                    // "$2.50/month" and the span runs from 5 to 11.
                    annualPriceSpan.set(applyMonthSizeSpan(originPrice, monthlyString.length(), originPrice.length()));
                    // This regular price is what onAnnualClick later publishes.
                    monthlyPrice.set(skuDetails.getPrice());
                    annualCheapSku.set(createPayItem(sku.getSkuId(), sku.getSkuName()));
                    memberState.setValue(new SubscriptionInfo(displayString
                            , getApplication().getString(R.string.pdf_pay_member_permission_annual)
                            , getApplication().getString(R.string.pdf_pay_member_permission_annual)));
                }
            }
        }
    }

    @Override
    protected void onPermissionRefresh() {
        errorState.postValue(false);
    }

    public void onAnnualClick(View v) {
        // The event is tracked even when no pay callback is set; onMonthClick tracks nothing.
        ShareEventReporter.getInstance().trackPayTypeClick(145);
        if (payCallback == null) {
            return;
        }
        // The clicked view's tag must hold this plan's PayItem, or the cast throws.
        payCallback.onSecondaryClick(v, (PayItem) v.getTag());
        SubscriptionInfo info = new SubscriptionInfo(monthlyPrice.get()
                , getApplication().getString(R.string.pdf_pay_member_permission_annual)
                , getApplication().getString(R.string.pdf_pay_member_permission_annual));
        memberState.setValue(info);
    }

    public void onMonthClick(View v) {
        if (payCallback == null) {
            return;
        }
        payCallback.onTertiaryClick(v, (PayItem) v.getTag());
        SubscriptionInfo info = new SubscriptionInfo(quarterlyPrice.get()
                , getApplication().getString(R.string.pdf_pay_member_permission_month)
                , getApplication().getString(R.string.pdf_pay_member_permission_month));
        memberState.setValue(info);
    }

    public void onTrialClick(View v) {
        ShareEventReporter.getInstance().trackPayTypeClick(144);
        if (payCallback == null) {
            return;
        }
        payCallback.onPrimaryClick(v, (PayItem) v.getTag());
        SubscriptionInfo info = new SubscriptionInfo(annualPrice.get()
                , getApplication().getString(R.string.pdf_pay_member_permission_month)
                , getApplication().getString(R.string.pdf_pay_member_permission_month));
        memberState.setValue(info);

    }
}
