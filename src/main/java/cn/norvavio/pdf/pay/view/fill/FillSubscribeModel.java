/*
 * Drives purchases for FillSubscribeActivity. It owns a PayController, registered with this model
 * as its state listener, and a FontPurchaseHelper for SKU details, and it exposes loading, the SKU
 * list and the purchase result as LiveData. onSkuClick turns the tapped SkuResponse into
 * skuParams, which startPurchase reuses after a login. Once payment succeeds, the membership
 * service is polled until it reports a member or ten seconds have passed since onPayStart. The
 * outcome is published to purchaseResult.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.google.PayController;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.pay.data.SkuResponse;
import cn.norvavio.pdf.pay.model.PayItem;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseHelper;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import okhttp3.Call;

import java.lang.ref.WeakReference;

public class FillSubscribeModel extends AndroidViewModel implements PayStateListener, MemberUtils.PermitCheckCallback {

    /**
     * Set in onPayStart; onResult measures the ten-second retry window from it.
     */
    private long lastCheckTime;//上次检查权限时间

    private MutableLiveData<Boolean> purchaseResult = new MutableLiveData<>();

    private MutableLiveData<SkuResponse.SkuData> skuList = new MutableLiveData<>();

    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    //谷歌服务
    private PayController billingClient;
    /**
     * Shares billingClient, so SKU details and purchases use the same controller.
     */
    private FontPurchaseHelper payHelper;

    private WeakReference<Activity> activityRef;

    /**
     * A single PayItem reused for every purchase. Each tagged click overwrites it, and a click
     * without a tag keeps the previous SKU.
     */
    private PayItem skuParams;

    public FillSubscribeModel(@NonNull Application application) {
        super(application);
        billingClient = new PayController(UrlConst.getPayUrl());
        payHelper = new FontPurchaseHelper(application, billingClient);
        billingClient.setStateListener(this);
        skuParams = new PayItem();
    }

    private void checkPurchase() {
        MemberUtils.fetchPermitExpire(CloudPrefs.getInstance().getAccountEmail(), this);
    }

    @Override
    public void onError(Call error, int i) {
        // A failed membership check only hides loading and stops polling; purchaseResult stays
        // unchanged.
        loadingState.setValue(false);
    }

    LiveData<Boolean> getPurchaseResult() {
        return purchaseResult;
    }

    LiveData<SkuResponse.SkuData> getSkuList() {
        return skuList;
    }

    @Override
    public void onPayError(int i) {
        loadingState.setValue(false);
    }

    @Override
    public void onResult(long expireTime, boolean isMember) {
        // Rechecks immediately while the account is not a member. With payment started at t=0, a
        // non-member answer at t=4s triggers another check, and the first one after t=10s
        // publishes false with a refresh toast.
        if (isMember) {
            //检查是付费成功
            purchaseResult.setValue(isMember);
        } else {
            //检查是否在10s内
            if (System.currentTimeMillis() - lastCheckTime < 10 * 1000L) {
                checkPurchase();
            } else {
                //提示用户刷新
                purchaseResult.setValue(isMember);
                ToastUtils.showLong(ShareApplication.getInstance(), R.string.pdf_editor_permission_refresh);
            }
        }
    }

    void handleArguments(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
    }

    void requestSkuInfo(SkuResponse response, FontPurchaseHelper.SkuLoadCallback callback) {
        // The helper reports back through the activity's SkuLoadCallback methods.
        payHelper.loadSkuInfo(response, callback, 2);
    }

    public void setHostActivity(Activity activity) {
        // Held weakly so the view model does not keep the activity alive.
        this.activityRef = new WeakReference<>(activity);
    }

    public void onSkuClick(View view) {
        if (view.getTag() != null) {
            SkuResponse skuItemData = (SkuResponse) view.getTag();
            // The discount SKU id and name are preferred; an empty discount id falls back to the
            // regular SKU.
            String skuId = skuItemData.getDiscountSkuId();
            String skuName = skuItemData.getDiscountSkuName();
            if (TextUtils.isEmpty(skuId)) {
                skuId = skuItemData.getSkuId();
                skuName = skuItemData.getSkuName();
            }
            skuParams.skuName = skuName;
            skuParams.skuId = skuId;
            skuParams.payType = 2;
            EventTracker.getInstance().logPremiumSkuClick(skuParams.skuId);
        }

        // A false result ends the click. After a login with request code 1100, the activity
        // resumes the purchase through startPurchase.
        if (!PicCodeChecker.loginIfNeeded(true, (Activity) view.getContext(), 1100)) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort(getApplication(), getApplication().getResources().getString(R.string.public_upload_no_net));
            return;
        }
        Log.d("==========", "==========  onSkuClick============");
        billingClient.startPurchase((Activity) view.getContext(), skuParams);
    }

    @Override
    public void onPaySuccess() {
        checkPurchase();
    }

    @Override
    public void onRestoreStart() {

    }

    @Override
    public void onPayStart() {
        // Shows loading and starts the ten-second window used by onResult.
        loadingState.setValue(true);
        lastCheckTime = System.currentTimeMillis();
    }

    @Override
    protected void onCleared() {
        activityRef.clear();
        billingClient.release();
    }

    void startPurchase(Activity activity) {
        billingClient.startPurchase(activity, skuParams);
    }

    void loadSkuList() {
        // setValue needs the main thread, while the callbacks use postValue, which works from any
        // thread. Null data is dropped, and the list is published only once the billing client is
        // ready.
        loadingState.setValue(true);
        MemberUtils.queryPriceGroup(new RequestCallback<SkuResponse.SkuData>(new StringParser()) {

            @Override
            public void onFailure(Call error, int i) {
                loadingState.postValue(false);
            }

            @Override
            public void onSuccess(SkuResponse.SkuData data) {
                loadingState.postValue(false);
                if (data == null || data.getData() == null) {
                    return;
                }
                billingClient.runIfReady(getApplication(), () -> skuList.postValue(data));
            }
        });
    }

    LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    PayController getBillingClient() {
        return billingClient;
    }
}
