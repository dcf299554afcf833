/*
 * Fills the subscription screen's prices from a server PurchaseRecord when the trial config is
 * INR. Sku items come from SkuListLoader's cached list, not from the argument, and are matched by
 * their WPS sku id. Pay errors are turned into either a promo (success) signal or a cancel signal.
 * Plan clicks forward to payCallback and set memberState to the chosen plan's price and label.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.cache.SkuListLoader;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayUtils;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.pay.widget.dialog.entity.SubscriptionInfo;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;

import java.text.DecimalFormat;
import java.util.List;

public class PDFEditorSubscriptionViewModel extends BaseGooglePayViewModel {

    /**
     * Set to true by onCloseClick. Nothing shown here sets it back to false.
     */
    public ObservableField<Boolean> dialogVisible = new ObservableField<>();
    public ObservableField<Boolean> agreeChecked = new ObservableField<>();

    /**
     * Both results are written privately and exposed read-only through the LiveData getters.
     */
    private MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> successResult = new MutableLiveData<>();

    public PDFEditorSubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onPermissionRefresh() {
        // Posting false tells observers to keep the screen open.
        dismissState.postValue(false);
    }

    @Override
    public LiveData<SubscriptionInfo> getMemberState() {
        return memberState;
    }

    public LiveData<Boolean> getSuccessLiveData() {
        return successResult;
    }

    public LiveData<Boolean> getCancelLiveData() {
        return cancelResult;
    }

    @Override
    public void onPayError(int code) {
        super.onPayError(code);
        // The launch count is recorded before the promo check, so the check sees the new count.
        // When a promo is due it takes priority over the cancel signal, even for code -6.
        EditorPayUtils.recordLaunchCount();
        if (EditorPayUtils.shouldShowPromo()) {
            successResult.postValue(true);
        } else if (code == -6) {
            // -6: 用户取消支付
            cancelResult.postValue(true);
        }
        // The status sent to analytics depends only on the code, not on whether a promo was
        // posted.
        String status = code == -6 ? "cancel" : "fail";
        ShareEventReporter.getInstance().trackUpSubscriptionVip(paymentTag, "GP", status, orderTag);
    }

    @Override
    public void onClick(View view, PdfMemberDialog dialog) {
        // Any dialog click asks the screen to close.
        dismissState.postValue(true);
    }

    @Override
    protected void fillSkuPrices(List<SkuItem> skuItems, PurchaseRecord record) {
        // The skuItems argument is ignored. A null or empty cached list, or a null record, leaves
        // every field unchanged. Every cached sku whose WPS id matches is applied, so duplicates
        // write twice and the last one wins.
        List<SkuItem> skuList = SkuListLoader.getSkuList();
        if (skuList != null && skuList.size() > 0 && record != null) {
            for (SkuItem skuItem : skuList) {
                if (!TextUtils.equals(skuItem.getWpsSkuId(), record.getSkuId())) {
                    continue;
                }
                applySkuPrice(skuItem, record);
            }
        }
    }

    private void applySkuPrice(SkuItem skuItem, PurchaseRecord purchaseRecord) {
        TrialConfig trialConfig = CloudControl.getInstance().getFirebaseObject(TrialConfig.class);
        // Only the INR case is handled here, the opposite of the base class's guard.
        if (!trialConfig.isINR()) {
            return;
        }
        if (skuItem == null || purchaseRecord == null) {
            return;
        }
        DecimalFormat decimalFormat;
        int amount;
        String wholePrice;
        if (skuItem.getSkuType().contains("monthly free")) {
            // Unlike the base class, this sets the whole monthly text with no span.
            wholePrice = String.format("%s/%s", formatPriceWithCurrency(purchaseRecord), getApplication().getString(R.string.pdf_pay_member_permission_month));
            if (skuItem.isDiscount()) {
                annualPrice.set(wholePrice);
                freeTrialText.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                subscriptionThenText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                        formatPriceWithCurrency(purchaseRecord), getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                String trialString = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text,
                        String.valueOf(skuItem.getFreeDays()));
                dialogButtonText.set(trialString);
            } else {
                monthlyRegularPrice.set(wholePrice);
            }
        } else if (skuItem.getSkuType().contains("quarterly")) {
            if (skuItem.isDiscount()) {
                // The record's amount is split over 3 months by formatAmount, and the currency
                // symbol is added in front.
                String formatMonthPrice = formatAmount(purchaseRecord.getAmount(), 3);
                wholePrice = String.format("%s%s/%s", purchaseRecord.getCurrencySymbol(), formatMonthPrice, getApplication().getString(R.string.pdf_pay_member_permission_month));
                quarterlyDiscountAmount.set(applyMonthSizeSpan(wholePrice, formatMonthPrice.length(), wholePrice.length()));
                quarterlyDiscountText.set(formatPriceWithCurrency(purchaseRecord));
            } else {
                quarterlyRegularPrice.set(formatPriceWithCurrency(purchaseRecord));
            }
        } else if (skuItem.getSkuType().contains("annual cheap")) {
            if (skuItem.isDiscount()) {
                String formatMonthPrice = formatAmount(purchaseRecord.getAmount(), 12);
                wholePrice = String.format("%s%s/%s", purchaseRecord.getCurrencySymbol(), formatMonthPrice, getApplication().getString(R.string.pdf_pay_member_permission_month));
                monthlyPrice.set(wholePrice);
                decimalFormat = new DecimalFormat("0.00");
                // The first-cycle price is used unless it is 0, and then the regular amount is
                // used. The value is divided by 100.0 and shown with two decimals, so 49900
                // becomes 499.00 after the symbol.
                amount = purchaseRecord.getFirstCyclePrice() != 0 ? purchaseRecord.getFirstCyclePrice() : purchaseRecord.getAmount();
                String annualPrice = String.format("%s%s", purchaseRecord.getCurrencySymbol(),
                        decimalFormat.format((amount / 100.0)));
                annualIntroPrice.set(annualPrice);
                annualThenText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                        formatPriceWithCurrency(purchaseRecord), getApplication().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                // The posted state carries the regular annual price. annualIntroPrice holds the
                // first-cycle price.
                memberState.postValue(new SubscriptionInfo(formatPriceWithCurrency(purchaseRecord), getApplication().getString(R.string.pdf_pay_member_permission_annual),
                        getApplication().getString(R.string.pdf_pay_member_permission_annual)));
            } else {
                // A non-discount "annual cheap" sku writes into quarterlyPrice.
                quarterlyPrice.set(formatPriceWithCurrency(purchaseRecord));
            }
        }
    }

    public void onAnnualClick(View view) {
        ShareEventReporter.getInstance().trackPayTypeClick(145);
        if (payCallback != null) {
            payCallback.onSecondaryClick(view, (PayItem) view.getTag());
        }
        // setValue, unlike the postValue calls, must run on the main thread. The price comes from
        // annualIntroPrice.
        memberState.setValue(new SubscriptionInfo(annualIntroPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_annual),
                getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    public void onQuarterlyClick(View view) {
        if (payCallback != null) {
            // The quarterly click tracks no event and uses the tertiary purchase path.
            payCallback.onTertiaryClick(view, (PayItem) view.getTag());
        }
        memberState.setValue(new SubscriptionInfo(quarterlyDiscountText.get(),
                getApplication().getString(R.string.editor_pay_view_quarter),
                getApplication().getString(R.string.editor_pay_view_quarter)));
    }

    public void onMonthlyClick(View view) {
        ShareEventReporter.getInstance().trackPayTypeClick(144);
        if (payCallback != null) {
            payCallback.onPrimaryClick(view, (PayItem) view.getTag());
        }
        // annualPrice holds the monthly trial price written by the "monthly free" branch.
        memberState.setValue(new SubscriptionInfo(annualPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_month),
                getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onCloseClick(View view) {
        // Only sets dialogVisible to true. It does not close the screen itself.
        dialogVisible.set(true);
    }
}
