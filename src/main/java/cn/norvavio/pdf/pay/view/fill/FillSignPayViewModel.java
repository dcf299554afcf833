/*
 * Backs the fill-and-sign subscription page. fillDiscountSkus decides whether the server price
 * group must be fetched first; if so, it caches the group as JSON under the editor_gp_sku_info_key
 * preference before handing off to initPayHelper from the base class. fillSkuPrices then matches
 * each SKU with its store product and writes prices, labels and PayItems into observable fields,
 * chosen by SKU type and discount flag. The three click handlers pass the tapped card's PayItem to
 * payCallback and replace memberState with the price stored for that card. Posting any value to
 * errorState closes the hosting FillSignSubscribeActivity, because its observer calls finish
 * without reading the value.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.data.SkuResponse;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.pay.widget.dialog.entity.SubscriptionInfo;
import cn.norvavio.pdf.pay.view.base.BasePayViewModel;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayUtils;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import okhttp3.Call;

import java.util.List;

public class FillSignPayViewModel extends BasePayViewModel {

    public FillSignPayViewModel(@NonNull Application application) {
        super(application);
        initLiveData(null);
        new PayItem();
    }

    @Override
    protected void onPermissionRefresh() {
        // This closes the page, since the activity finishes on any errorState value.
        errorState.postValue(false);
    }

    /**
     * Prices need Google Play. With it, a cached price group lets initPayHelper run at once, while
     * an empty cache triggers queryWpsSkus, which fills the cache and then calls initPayHelper
     * itself. Without Google Play the page is closed through errorState.
     */
    public void fillDiscountSkus() {
        if (EditorPayUtils.isGooglePlayAvailable()) {
            if (!TextUtils.isEmpty(PreferenceStore.getString("editor_gp_sku_info_key", ""))) {
                initPayHelper();
            } else {
                queryWpsSkus();
            }
        } else {
            errorState.postValue(false);
        }
    }


    public void queryWpsSkus() {
        loadingState.postValue(true);
        // On failure or error only the loading indicator is cleared. The page stays open with no
        // prices filled, and the cache stays empty, so the next fillDiscountSkus call queries
        // again.
        MemberUtils.queryPriceGroup(new RequestCallback<SkuResponse.SkuData>(new StringParser()) {
            @Override
            public void onFailure(Call error, int i) {
                loadingState.postValue(false);
            }

            @Override
            public void onError(Call error, Exception e) {
                super.onError(error, e);
                loadingState.postValue(false);
            }

            @Override
            public void onSuccess(SkuResponse.SkuData skuData) {
                // The work is posted to the main thread. Storing the JSON here lets later
                // fillDiscountSkus calls skip the network.
                MainThreadHandler.getInstance().post(() -> {
                    loadingState.postValue(false);
                    PreferenceStore.putString("editor_gp_sku_info_key", GsonHolder.getGson().toJson(skuData));
                    initPayHelper();
                });
            }
        });
    }


    @Override
    public void onPayError(int i) {
        // A failed payment only hides the loading indicator, so the page stays open for another
        // try.
        loadingState.postValue(false);
    }

    void handleArguments(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
    }

    @Override
    public void onClick(View v, PdfMemberDialog bean) {
        // Closes the page through the activity's errorState observer.
        errorState.postValue(true);
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> items, ProductInfo productInfo) {
        for (SkuItem skuItem : items) {
            if (TextUtils.equals(productInfo.getSku(), skuItem.getSkuId())) {
                if (TextUtils.equals("monthly free", skuItem.getSkuType())) {
                    if (!skuItem.isDiscount()) {
                        continue;
                    }
                    // The monthly free type fills the trial title, quarterlySku, a detail line
                    // formatted from the product price and the month word, and monthlyFreePrice,
                    // which onTrialClick later reads.
                    freeTrialTitle.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                    quarterlySku.set(createPayItem(skuItem.getSkuId(), skuItem.getSkuName()));
                    freeTrialDetail.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then, productInfo.getPrice(), getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    monthlyFreePrice.set(productInfo.getPrice());
                } else if (TextUtils.equals("monthly", skuItem.getSkuType())) {
                    if (!skuItem.isDiscount()) {
                        continue;
                    }
                    monthlyFreeSku.set(createPayItem(skuItem.getSkuId(), skuItem.getSkuName()));
                    String monthlyLabelText = String.format("%s/%s", productInfo.getPrice(),getApplication().getString(R.string.pdf_pay_member_permission_month));
                    annualPrice.set(applyMonthSizeSpan(monthlyLabelText, monthlyLabelText.length(),monthlyLabelText.length()));
                    monthlyPriceText.set(productInfo.getPrice());
                } else if (TextUtils.equals("annual", skuItem.getSkuType())) {
                    if (!skuItem.isDiscount()) {
                        quarterlyPrice.set(productInfo.getPrice());
                        continue;
                    }
                    // The introductory price wins when present. An empty introductory text falls
                    // back to the regular price, and a zero introductory micros value falls back
                    // to getPriceAmountMicros, so with introductory micros 0 and regular micros
                    // 30000000 the value passed on is 30000000.
                    String price = TextUtils.isEmpty(productInfo.getIntroductoryPrice()) ? productInfo.getPrice(): productInfo.getIntroductoryPrice();
                    long priceAmountMills = productInfo.getIntroductoryPriceAmountMicros() != 0 ? productInfo.getIntroductoryPriceAmountMicros() : productInfo.getPriceAmountMicros();
                    String discountingPrice = buildPriceText(price,
                            priceAmountMills,
                            12d);
                    String discountLabelText = String.format("%s/%s", discountingPrice,getApplication().getString(R.string.pdf_pay_member_permission_month));
                    // The span range starts right after the price text and ends at the end of the
                    // label. For a price of 5 characters followed by "/" and the month word, it
                    // covers index 5 to the end.
                    annualDiscountText.set(applyMonthSizeSpan(discountLabelText, discountingPrice.length(),discountLabelText.length()));
                    monthlyPrice.set(productInfo.getPrice());
                    annualCheapSku.set(createPayItem(skuItem.getSkuId(), skuItem.getSkuName()));
                    // The annual SKU becomes the shown subscription, matching the annual card that
                    // the activity preselects.
                    memberState.setValue(new SubscriptionInfo(price, getApplication().getString(R.string.pdf_pay_member_permission_annual), getApplication().getString(R.string.pdf_pay_member_permission_annual)));
                }
            }
        }
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> items, PurchaseRecord subscription) {

    }

    public void onAnnualClick(View view) {
        // Passes the card's tag, which must be a PayItem, to payCallback.onSecondaryClick, then
        // shows the price that fillSkuPrices stored in monthlyPrice for the annual SKU.
        ShareEventReporter.getInstance().trackPayTypeClick(145);
        if (payCallback != null) {
            payCallback.onSecondaryClick(view, (PayItem) view.getTag());
        }
        memberState.setValue(new SubscriptionInfo(monthlyPrice.get(), getApplication().getString(R.string.pdf_pay_member_permission_annual), getApplication().getString(R.string.pdf_pay_member_permission_annual)));

    }

    public void onTrialClick(View view) {
        // The trial card goes to onTertiaryClick and shows monthlyFreePrice, stored for the
        // monthly free SKU.
        if (payCallback != null)
            payCallback.onTertiaryClick(view, (PayItem) view.getTag());
        memberState.setValue(new SubscriptionInfo(monthlyFreePrice.get(), getApplication().getString(R.string.pdf_pay_member_permission_month), getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onMonthlyClick(View view) {
        // The monthly card goes to onPrimaryClick and shows monthlyPriceText, stored for the
        // monthly SKU.
        ShareEventReporter.getInstance().trackPayTypeClick(144);
        if (payCallback != null) {
            payCallback.onPrimaryClick(view, (PayItem) view.getTag());
        }
        memberState.setValue(new SubscriptionInfo(monthlyPriceText.get(), getApplication().getString(R.string.pdf_pay_member_permission_month), getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }


}
