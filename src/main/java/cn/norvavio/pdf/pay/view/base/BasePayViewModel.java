/*
 * Base view model for subscription screens. It holds the observable price texts and sku items that
 * layouts bind to, starts Google Play purchases through PayController and Paytm purchases through
 * PaytmPayHelper, then checks membership through MemberUtils and reports the outcome through
 * LiveData. initLiveData must run before any callback fires, because the LiveData fields are null
 * until then. A purchase asked for before initPayHelper is kept and signalled through
 * purchaseState. Subclasses supply fillSkuPrices for both price sources, onPermissionRefresh, and
 * the confirm-dialog onClick.
 */
package cn.norvavio.pdf.pay.view.base;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import app.io.AppLog;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.data.ProductInfo;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.SkuListLoader;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.callback.ResultCallback;
import cn.norvavio.pdf.pay.callback.SignActionListener;
import cn.norvavio.pdf.pay.google.PayController;
import cn.norvavio.pdf.pay.callback.paytm.PaytmPayHelper;
import cn.norvavio.pdf.pay.billing.server.model.entity.PurchaseRecord;
import cn.norvavio.pdf.pay.callback.paytm.listener.PriceDetailListener;
import cn.norvavio.pdf.pay.dialog.PdfMemberDialog;
import cn.norvavio.pdf.pay.widget.dialog.entity.SubscriptionInfo;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

abstract public class BasePayViewModel
        extends AndroidViewModel
        implements PayStateListener,
        PdfMemberDialog.DialogClickListener,
        MemberUtils.ExpireCallback,
        ResultCallback,
        PriceDetailListener,
        PaytmPayHelper.PayListener {

    public ObservableField<String> monthlyPrice = new ObservableField<>();
    public ObservableField<String> quarterlyPrice = new ObservableField<>();
    public ObservableField<String> annualPrice = new ObservableField<>();

    public ObservableField<String> monthlyDiscountText = new ObservableField<>();
    public ObservableField<String> quarterlyDiscountText = new ObservableField<>();
    public ObservableField<String> annualDiscountText = new ObservableField<>();

    public ObservableField<String> monthlyOriginalPrice = new ObservableField<>();
    public ObservableField<String> quarterlyOriginalPrice = new ObservableField<>();
    public ObservableField<String> annualOriginalPrice = new ObservableField<>();


    public ObservableField<String> discountLabel = new ObservableField<>();
    public ObservableField<PayItem> monthlyFreeSku = new ObservableField<>();
    public ObservableField<PayItem> annualCheapSku = new ObservableField<>();
    public ObservableField<PayItem> quarterlySku = new ObservableField<>();

    public ObservableField<Long> startTime = new ObservableField<>();
    public ObservableField<Long> endTime = new ObservableField<>();

    public ObservableField<String> monthlyPriceDesc = new ObservableField<>();
    public ObservableField<String> quarterlyPriceDesc = new ObservableField<>();
    public ObservableField<String> annualPriceDesc = new ObservableField<>();
    public ObservableField<String> lifetimePriceDesc = new ObservableField<>();

    public ObservableField<Boolean> payingState = new ObservableField<>();

    /**
     * Created in initLiveData, so getMemberState returns null before that call.
     */
    protected MutableLiveData<SubscriptionInfo> memberState;

    /**
     * These four and toastMessage are null until initLiveData; a callback posting to them earlier
     * throws a NullPointerException.
     */
    public MutableLiveData<Boolean> loadingState;
    public MutableLiveData<Boolean> errorState;
    public MutableLiveData<Boolean> successState;
    public MutableLiveData<String> toastMessage;

    protected SignActionListener payCallback;

    /**
     * Set by setPaySource and sent with orderTag to the success event in onSuccess(long).
     */
    protected String paymentTag;
    protected String orderTag;

    /**
     * Null until initPayHelper; purchaseSku uses this to decide whether to defer a purchase.
     */
    private PayController payHelper;


    /**
     * Set when a payment succeeds; onSuccess(long) keeps re-querying membership only within 10000
     * ms of it, and the initial 0 makes that window already closed.
     */
    public long lastRefreshTime = 0L;
    public ObservableField<Boolean> processing = new ObservableField<>(false);

    public ObservableField<String> buttonText = new ObservableField<>();
    public ObservableField<String> trialButtonText = new ObservableField<>();
    public ObservableField<String> freeTrialTitle = new ObservableField<>();
    public ObservableField<String> freeTrialDetail = new ObservableField<>();
    public ObservableField<String> monthlyFreePrice = new ObservableField<>();
    public ObservableField<String> monthlyPriceText = new ObservableField<>();
    public ObservableField<PayItem> monthlySku = new ObservableField<>();
    public ObservableField<String> quarterlyPriceText = new ObservableField<>();
    public ObservableField<String> freeTrialLabel = new ObservableField<>();
    public ObservableField<String> annualPriceSpan = new ObservableField<>();

    /**
     * Posts true once a purchase asked for before the pay helper was ready can start; the screen
     * then calls startPendingPurchase.
     */
    public MutableLiveData<Boolean> purchaseState = new MutableLiveData<>();
    /**
     * Holds only one deferred item; a second purchaseSku call before initPayHelper replaces the
     * first.
     */
    private PayItem pendingPayItem;

    /**
     * Null until initWpsPayHelper; startWpsPurchase does nothing while it is null.
     */
    private PaytmPayHelper wpsPayHelper;

    public BasePayViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Does nothing if initPayHelper never ran, and leaves the field set after releasing.
     */
    public void releasePayHelper() {
        if (payHelper != null) {
            payHelper.release();
        }
    }

    public LiveData<SubscriptionInfo> getMemberState() {
        return memberState;
    }

    abstract protected void onPermissionRefresh();

    /**
     * 刷新并查询权益
     */
    public void refreshPermission() {
        // The check reports back through this object as ExpireCallback, to onSuccess(long),
        // onFailure or onException.
        MemberUtils.checkPermitAndNotify(CloudPrefs.getInstance().getAccountEmail(), this);
    }


    public PayItem createPayItem(String originSkuId, String googleSkuId) {
        return new PayItem(originSkuId, googleSkuId, "", 2);
    }

    public PayItem createPayItem(String originSkuId, String googleSkuId, String wpsSkuId) {
        return new PayItem(originSkuId, googleSkuId, wpsSkuId, "", 2);
    }

    /**
     * Divides m by scale millions and keeps two decimals; for example m 59990000 with scale 12
     * gives 4.999…, shown as "5.00".
     */
    protected String formatPrice(long m, double scale) {
        DecimalFormat df1 = new DecimalFormat("0.00");
        double price = m / (scale * 1000000);
        return df1.format(price);
    }

    public String applyMonthSizeSpan(String price, int spanStart, int spanEnd) {
        Spannable spannable = new SpannableString(price);
        spannable.setSpan(new AbsoluteSizeSpan(
                        getApplication().getResources().getDimensionPixelOffset(R.dimen.user_sub_month_size)),
                spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannable.toString();
    }

    protected String buildPriceText(String curry, long m, double scale) {
        // The regex removes each digit run together with the one character after it, since "."
        // matches anything. So "$4.99" becomes "$", and with m 59990000 and scale 12 the result is
        // "$5.00".
        return curry.replaceAll("\\d+.", "") + formatPrice(m, scale);
    }

    /**
     * The membership query failed: loading stops, a refresh toast shows, the member center refresh
     * state becomes 1 and the subclass reacts.
     */
    @Override
    public void onFailure() {
        loadingState.postValue(false);
        ToastUtils.showShort(getApplication(),
                getApplication().getString(R.string.pdf_editor_permission_refresh));
        MemberCenterActivity.setRefreshState(1);

        onPermissionRefresh();
    }

    @Override
    public void onPayError(int code) {
        loadingState.postValue(false);
    }

    @Override
    public void onError(int code, String error) {
        loadingState.postValue(false);
    }

    /**
     * Product results from PayController arrive here because initPayHelper registers this as its
     * result callback; prices are filled only when SkuListLoader has a non-empty list.
     */
    @Override
    public void onSuccess(int code, String error, ProductInfo info) {
        List<SkuItem> skuItemList = SkuListLoader.getSkuList();
        if (skuItemList != null && skuItemList.size() > 0) {
            fillSkuPrices(skuItemList, info);
        }
    }

    /**
     * An expiry in the future means the subscription is active. A zero or past expiry within 10 s
     * of a payment retries the query, so the call repeats until membership appears or the window
     * ends. For example, a payment at T and a zero expiry at T+3000 retries, but at T+12000 it
     * gives up. An expiry exactly equal to now also falls to the last branch.
     */
    @Override
    public void onSuccess(long expireTime) {
        if (expireTime > System.currentTimeMillis()) {
            // The event report and state posts run on the main thread handler.
            MainThreadHandler.getInstance().post(() -> {
                ShareEventReporter.getInstance().trackUpSubscriptionVip(paymentTag, "GP", "successful", orderTag);
                loadingState.postValue(false);
                successState.postValue(true);
            });
        } else if ((expireTime == 0 || expireTime < System.currentTimeMillis())
                && System.currentTimeMillis() - lastRefreshTime < 10000) {
            //需要重新尝试获取权益信息
            refreshPermission();
        } else {
            loadingState.postValue(false);
            ToastUtils.showLong(getApplication(),
                    getApplication().getString(R.string.pdf_editor_permission_refresh));
            MemberCenterActivity.setRefreshState(1);
            onPermissionRefresh();
        }
    }

    public void showMemberDialog(Activity activity) {
        PdfMemberDialog dialog = new PdfMemberDialog(activity);
        // Not cancelable, so only the confirm button closes it; the click goes to this view
        // model's onClick.
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show();
    }

    public void startPurchase(Activity activity, PayItem payItem) {
        // false marks a Google Play purchase, while startWpsPurchase sets true; a null helper or
        // item is ignored without notice.
        payingState.set(false);
        if (payHelper != null && payItem != null) {
            payHelper.startPurchase(activity, payItem);
        }
    }

    /** Names the screen a purchase comes from, for the purchase report. */
    public void setPaySource(String source) {
        paymentTag = source;
    }

    /**
     * Buys the item now, or as soon as the pay helper is ready when it is not yet.
     */
    public void purchaseSku(Activity activity, PayItem payItem) {
        if (payHelper == null) {
            // Deferred until initPayHelper, which posts purchaseState so the screen, holding an
            // Activity, can call startPendingPurchase.
            pendingPayItem = payItem;
            return;
        }
        startPurchase(activity, payItem);
    }

    public void startPendingPurchase(Activity activity) {
        PayItem payItem = pendingPayItem;
        // Cleared before starting, so a repeated call finds null and does nothing.
        pendingPayItem = null;
        startPurchase(activity, payItem);
    }

    public void setPayCallback(SignActionListener memberListener) {
        this.payCallback = memberListener;
    }

    @Override
    public void onPurchaseRecord(PurchaseRecord materialRecord) {
        if (materialRecord != null) {
            AppLog.debug("BasePayViewModel", "payTmDetail: " + materialRecord.getAmount());
        }

        List<SkuItem> skuItemList = SkuListLoader.getSkuList();
        if (skuItemList != null && skuItemList.size() > 0) {
            fillSkuPrices(skuItemList, materialRecord);
        }
    }

    /**
     * Fills the price fields from a Paytm record, which may be null.
     */
    protected abstract void fillSkuPrices(List<SkuItem> skuItemList, PurchaseRecord record);

    /**
     * Fills the price fields from the Google Play product info.
     */
    protected abstract void fillSkuPrices(List<SkuItem> skuItemList, ProductInfo productInfo);

    /**
     * Treats price as hundredths: 49900 with scale 12 gives 41.583…, shown as "41.58".
     */
    protected String formatAmount(long price, double scale) {
        DecimalFormat df1 = new DecimalFormat("0.00");
        double result = price / (scale * 100.0);
        return df1.format(result);
    }

    /**
     * The amount is in hundredths with the record's symbol prefixed: 12345 with symbol S gives
     * "S123.45".
     */
    protected String formatPriceWithCurrency(PurchaseRecord record) {
        DecimalFormat df1 = new DecimalFormat("0.00");
        double result = record.getAmount() / (100.0d);
        return String.format("%s%s", record.getCurrencySymbol(), df1.format(result));
    }

    /**
     * Same handling as onFailure, but with a no-network toast.
     */
    @Override
    public void onException() {
        loadingState.postValue(false);
        ToastUtils.showLong(getApplication(),
                getApplication().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
        MemberCenterActivity.setRefreshState(1);
        onPermissionRefresh();
    }

    /**
     * true marks the Paytm path for views bound to payingState.
     */
    public void startWpsPurchase(Activity activity, PayItem payItem) {
        payingState.set(true);
        if (wpsPayHelper != null) {
            wpsPayHelper.pay(activity, payItem);
        }
    }

    @Override
    public void onPriceFailed(int code) {
        AppLog.debug("BasePayViewModel","onPriceFailed");
        loadingState.postValue(false);
    }

    @Override
    public void onToast(String msg) {
        toastMessage.postValue(msg);
    }

    /**
     * ObservableFields and purchaseState are built at declaration; these are built here, so this
     * must run before any purchase or price callback.
     */
    public void initLiveData(String originProductId) {
        loadingState = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
        memberState = new MutableLiveData<>();
        successState = new MutableLiveData<>();

        orderTag = originProductId;

        toastMessage = new MutableLiveData<>();
    }

    @Override
    public void onPaySuccess() {
        // Starts the 10-second retry window used by onSuccess(long) before asking for membership.
        lastRefreshTime = System.currentTimeMillis();
        refreshPermission();
    }

    @Override
    public void onRestoreStart() {
        loadingState.postValue(false);
    }

    @Override
    public void onPayStart() {
        loadingState.postValue(true);
    }

    /**
     * Posts a fixed annual-membership state with an empty first field and the annual text twice.
     */
    public void loadAnnualMemberPermission() {
        memberState.postValue(new SubscriptionInfo("", getApplication().getString(R.string
                .pdf_pay_member_permission_annual), getApplication().getString(R.string
                .pdf_pay_member_permission_annual)));

    }

    /**
     * Discount skus are filled before the controller is built. If purchaseSku came first, only a
     * signal is posted here, since buying needs an Activity.
     */
    public void initPayHelper() {
        fillDiscountSkus();
        payHelper = new PayController(false);
        payHelper.queryProducts(getApplication());
        payHelper.setStateListener(this);
        payHelper.setResultCallback(this);
        if (pendingPayItem != null) {
            purchaseState.postValue(true);
        }
    }

    /**
     * The listener is set before any price query, so price callbacks reach this object.
     */
    public void initWpsPayHelper() {
        wpsPayHelper = new PaytmPayHelper(this);
        wpsPayHelper.setListener(this);

        queryWpsSkus();
    }

    /**
     * Maps discount items to fields by substring, checking "monthly free", then "quarterly", then
     * "annual cheap"; non-matching items are ignored, and a later item of the same type overwrites
     * an earlier one. The sku name is used as the Google sku id.
     */
    private void fillDiscountSkus() {
        List<SkuItem> skuItemList = SkuListLoader.getSkuList();
        if (skuItemList != null && skuItemList.size() > 0) {
            for (SkuItem item : skuItemList) {
                if (item.isDiscount()) {
                    ObservableField<PayItem> containedViewModel = null;
                    if (item.getSkuType().contains("monthly free")) {
                        containedViewModel = monthlyFreeSku;
                    } else if (item.getSkuType().contains("quarterly")) {
                        containedViewModel = quarterlySku;
                    } else if (item.getSkuType().contains("annual cheap")) {
                        containedViewModel = annualCheapSku;
                    }

                    if (containedViewModel != null) {
                        containedViewModel.set(createPayItem(item.getSkuId(), item.getSkuName(), item.getWpsSkuId()));
                    }
                }
            }
        }
    }

    private void queryWpsSkus() {
        List<SkuItem> skuItemList = SkuListLoader.getSkuList();
        if (skuItemList != null && skuItemList.size() > 0) {

            for (SkuItem wpsSkuItem : skuItemList) {
                // Items whose Paytm id is "0" are skipped; every other item gets its own price
                // query, even if ids repeat.
                if (TextUtils.equals(wpsSkuItem.getWpsSkuId(), "0")) {
                    continue;
                }
                wpsPayHelper.querySkuDetail(wpsSkuItem.getWpsSkuId());
            }
        }
    }
}
