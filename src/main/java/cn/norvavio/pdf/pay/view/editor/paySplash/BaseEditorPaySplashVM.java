/*
 * View model base for the editor's pay splash screen. It receives payment, membership-check and
 * Paytm order callbacks, turns them into observable price and button text, and drives the loading,
 * retry and network-error events that the view observes. A successful payment stamps
 * lastPayStartTime, reports the result, then hands this object to
 * MemberUtils.checkPermitAndNotify; onSuccess(long) then does one of three things: it dismisses
 * loading, repeats the check shortly after a payment, or calls the subclass's showPayResult. Price
 * text comes from the cached SKU list, which is matched against either a ProductInfo or a Paytm
 * PurchaseRecord.
 */
package cn.norvavio.pdf.pay.view.editor.paySplash;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.io.AppLog;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.SkuListLoader;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.callback.ResultCallback;
import cn.norvavio.pdf.pay.callback.paytm.PaySourceCallbacks;
import cn.norvavio.pdf.pay.callback.paytm.listener.PaytmDetailCallback;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.payment.PayInfoReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtils;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BaseEditorPaySplashVM extends AndroidViewModel implements PayStateListener,
        MemberUtils.ExpireCallback, PdfMemberDialog.DialogClickListener, ResultCallback,
        PaySourceCallbacks.Listener, PaytmDetailCallback {
    /**
     * Order id passed to each subscription-result report made by reportPayResult.
     */
    private String orderId;

    private String sourceFrom;

    /**
     * Time in ms of the last onPaySuccess call. onSuccess(long) repeats the membership check while
     * an expired or zero end time arrives within 10000 ms of it. At its initial 0 the window never
     * matches, because the current time minus 0 is far above 10000.
     */
    public long lastPayStartTime = 0;

    /**
     * Price line on the splash. In INR mode it is set from the Paytm order amount; otherwise it
     * comes from the matching ProductInfo price.
     */
    public ObservableField<String> priceContent;

    public ObservableField<String> ocrPriceContent;

    /**
     * Button label carrying the discounted SKU's free-day count, set only by updateDiscountPrice.
     */
    public ObservableField<String> buttonText;

    /**
     * Posted true when a restore starts with no network, in place of showing the receipt.
     */
    public MutableLiveData<Boolean> networkErrorEvent;

    /**
     * Posts the string "retry" when a pay error has code -11 or -12.
     */
    public MutableLiveData<String> retryEvent;

    /**
     * Chooses "Paytm" or "GP" as the channel in reports, and stops onSuccess(long) from calling
     * showPayResult.
     */
    public ObservableField<Boolean> isPaytm;

    public MutableLiveData<Boolean> loadingVisible;

    /**
     * Posted true once the membership end time lies in the future, so the view can close.
     */
    public MutableLiveData<Boolean> loadingDismissEvent;

    /**
     * Creates every observable empty so the view can bind before any callback arrives.
     * ObservableFields read null until they are set.
     */
    public BaseEditorPaySplashVM(@NonNull Application application) {
        super(application);
        priceContent = new ObservableField<>();
        ocrPriceContent = new ObservableField<>();
        buttonText = new ObservableField<>();
        networkErrorEvent = new MutableLiveData<>();
        retryEvent = new MutableLiveData<>();
        isPaytm = new ObservableField<>();
        loadingVisible = new MutableLiveData<>();
        loadingDismissEvent = new MutableLiveData<>();
    }

    /**
     * Acts only in INR mode, and only for a discounted SKU whose type contains "monthly free". It
     * fills priceContent with the Paytm order amount from formatPrice; every other SKU leaves the
     * text unchanged.
     */
    private void updatePriceContent(SkuItem skuItem, PurchaseRecord purchaseRecord) {
        if (CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()) {
            if (skuItem.getSkuType().contains("monthly free") && skuItem.isDiscount()) {
                String price = formatPrice(purchaseRecord);
                String content = getApplication().getString(
                        R.string.pdf_pay_editor_member_dialog_price_content, new Object[]{price});
                priceContent.set(content);
            }

        }
    }

    private void updateDiscountPrice(List<SkuItem> list, ProductInfo productInfo) {
        if (CloudControl.getInstance().getFirebaseObject(TrialConfig.class).isINR()) {
            // In INR mode, prices come from the Paytm order path through updatePriceContent
            // instead.
            return;
        }
        // Each cached SKU whose id equals the product's SKU, whose type contains "monthly free"
        // and which is discounted sets the button to its free days and the price line to the
        // product price. If several SKUs match, the last one wins.
        for (SkuItem skuItem : list) {
            if (TextUtils.equals(skuItem.getSkuId(), productInfo.getSku())
                    && skuItem.getSkuType().contains("monthly free")
                    && skuItem.isDiscount()) {
                String buttonStr = getApplication().getString(
                        R.string.pdf_pay_editor_member_dialog_button_text, new Object[]{String.valueOf(skuItem.getFreeDays())});
                String content = getApplication().getString(
                        R.string.pdf_pay_editor_member_dialog_price_content, new Object[]{productInfo.getPrice()});
                priceContent.set(content);
                buttonText.set(buttonStr);
            }
        }
    }

    private void reportPayResult(String payResult) {
        // Adds the channel, chosen by isPaytm, to the given result string.
        ShareEventReporter.getInstance().trackUpSubscriptionVip(this.orderId, isPaytm.get() ? "Paytm" : "GP", payResult, this.sourceFrom);
    }

    @Override
    public void onPayError(int resultCode) {
        loadingVisible.postValue(false);
        // Records the failed payment for the current account before the retry decision.
        PayInfoReporter.instance.reportPayInfo(CloudPrefs.getInstance().getAccountEmail(), false, false);
        //  -11 与 -12 时做重试处理
        if (resultCode == -11 || resultCode == -12) {
            this.retryEvent.postValue("retry");
        }

        // Code -6 is reported as cancel. Every other code is reported as fail, including -11 and
        // -12, which also trigger a retry.
        reportPayResult(resultCode == -6 ? "cancel" : "fail");
    }

    @Override
    public void onError(int resultCode, String errorStr) {
        loadingVisible.postValue(false);
    }

    @Override
    public void onPayResultFailed(int resultCode) {
        loadingVisible.postValue(false);
    }

    @Override
    public void onPaySuccess() {
        // Stamped before the membership check so that onSuccess(long) can tell a fresh payment
        // from an old expiry.
        lastPayStartTime = System.currentTimeMillis();
        PayInfoReporter.instance.reportPayInfo(CloudPrefs.getInstance().getAccountEmail(), true, true);
        onPaySucceeded();
    }

    /**
     * 支付成功
     */
    public void onPaySucceeded() {
        reportPayResult("successful");
        // Passes this, which implements MemberUtils.ExpireCallback, as the callback for the
        // membership check.
        MemberUtils.checkPermitAndNotify(CloudPrefs.getInstance().getAccountEmail(), this);
    }

    @Override
    public void onRestoreStart() {
        loadingVisible.postValue(false);
        // With no network, the view gets networkErrorEvent instead of the receipt.
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            networkErrorEvent.postValue(true);
            return;
        }

        showPayResult();
    }

    @Override
    public void onSuccess(int memberLevel, String extraInfo, ProductInfo productInfo) {
        // Prices update only when the cached SKU list is non-empty. A null or empty list leaves
        // the texts as they were.
        List<SkuItem> list = SkuListLoader.getSkuList();
        if (list != null && list.size() > 0) {
            updateDiscountPrice(list, productInfo);
        }
    }

    /**
     * @param endTime 会员的终止时间（ms）
     */
    @Override
    public void onSuccess(long endTime) {
        if (endTime > System.currentTimeMillis()) {
            // A future end time means membership is active, so loading is hidden and the dismiss
            // event is posted through the main-thread handler.
            MainThreadHandler.getInstance().post(() -> {
                loadingVisible.postValue(false);
                loadingDismissEvent.postValue(true);
            });
        } else {
            // For an expired or zero end time within 10 s of the last pay success, loading stays
            // shown and onPaySucceeded runs again, which reports and re-queries. For example, a
            // payment at t followed by endTime 0 at t+4000 ms repeats the check, while the same
            // callback at t+12000 ms falls through to the receipt branch.
            if ((endTime == 0 || (endTime < System.currentTimeMillis())) && System.currentTimeMillis() - lastPayStartTime < 10000L) {
                loadingVisible.postValue(true);
                onPaySucceeded();
            } else {
                loadingVisible.postValue(false);
                // A Paytm flow stops here without the receipt view.
                if (isPaytm != null && isPaytm.get()) {
                    return;
                }
                showPayResult();
            }
        }
    }

    @Override
    public void onPayStart() {
        loadingVisible.postValue(true);
    }

    /**
     * paytm 下单返回内容
     */
    @Override
    public void onPayTmDetailLoaded(PurchaseRecord purchaseRecord) {
        // A null record is still passed on, and updatePaytmPrice then returns without changes.
        if (purchaseRecord != null) {
            AppLog.debug("BaseEditorPaySplashVM","payTmDetail: " + purchaseRecord.getAmount());
        }
        List<SkuItem> list = SkuListLoader.getSkuList();
        if (list != null && list.size() > 0) {
            updatePaytmPrice(list, purchaseRecord);
        }
    }

    /**
     * Compares the record's SKU id with each SKU's getWpsSkuId and updates the price content for
     * every SKU that matches.
     */
    protected void updatePaytmPrice(List<SkuItem> list, PurchaseRecord purchaseRecord) {
        if (list == null || purchaseRecord == null) {
            return;
        }
        for (SkuItem skuItem : list) {
            if (TextUtils.equals(skuItem.getWpsSkuId(), purchaseRecord.getSkuId())) {
                updatePriceContent(skuItem, purchaseRecord);
            }
        }
    }

    /**
     * The amount is in hundredths: it is divided by 100, formatted to two decimals and prefixed
     * with the currency symbol. For example, 14900 with "₹" gives "₹149.00". A null record gives
     * an empty string.
     */
    protected String formatPrice(PurchaseRecord purchaseRecord) {
        if (purchaseRecord == null) {
            return "";
        }
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        String priceFormatStr = priceFormat.format((double) purchaseRecord.getAmount() / 100);
        return String.format("%s%s", purchaseRecord.getCurrencySymbol(), priceFormatStr);
    }

    /**
     * Receipt 内容展示
     */
    public abstract void showPayResult();
}
