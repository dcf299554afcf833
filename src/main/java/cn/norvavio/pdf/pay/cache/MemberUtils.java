/*
 * Static helpers that send billing and permit requests and cache membership state on the device.
 * Requests carry the package name, app version and app id; responses are written to CloudPrefs
 * (member expiry, server time, free-trial info and date) and to a JSON list of purchased product
 * ids in PreferenceStore. isMember only reads the cached expiry and server time, so its answer
 * reflects the last permit check that stored them. Two static observables fan results out:
 * memberHelper gets product types after a purchase is posted, and observable gets every expiry and
 * member result from fetchPermitExpire.
 */
package cn.norvavio.pdf.pay.cache;

import android.text.TextUtils;

import app.io.AppLog;

import cn.norvavio.pdf.pay.callback.PayAppConfig;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.pay.model.OrderData;
import cn.norvavio.pdf.pay.model.PayFontInfo;
import cn.norvavio.pdf.pay.model.PermitInfo;
import cn.norvavio.pdf.pay.model.ProductResult;
import cn.norvavio.pdf.pay.model.RechargeResult;
import cn.norvavio.pdf.pay.model.VipTrialInfo;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class MemberUtils {

    /**
     * Shared for the whole process: postMemberProductWithFlag dispatches the product type through
     * it when needNotifyPermit is set, and getMemberHelper hands it out so listeners can register.
     */
    private static PayObservable memberHelper = new PayObservable();
    /**
     * Receives every result of fetchPermitExpire, including (0, false) when the response has no
     * data; callers reach it through getObservable.
     */
    private static SubscriptMemberObservable observable = new SubscriptMemberObservable();

    /**
     * Reads the same preference key that postMemberProductWithFlag appends to and
     * clearMembershipCache empties, so after clearing this returns null rather than an empty list.
     */
    public static List<String> getStoredProductIds() {

        String storedContent = PreferenceStore.getString("_editor_font_key", "");
        if (TextUtils.isEmpty(storedContent)) {
            return null;
        }
        return GsonHolder.getGson().fromJson(storedContent, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * False both when nothing is stored and when the stored list is empty.
     */
    public static boolean hasStoredProducts() {
        List<String> productIds = getStoredProductIds();
        return productIds != null && productIds.size() > 0;
    }

    /**
     * Sends only package, version and app id, with no user field; the typed callback receives the
     * parsed purchase configuration.
     */
    public static void queryPurchaseConfig(RequestCallback<PayFontInfo> callback) {
        OkHttpHelper.newRequestBuilder()
                .url(UrlConst.PayUrls.getPurchaseConfigUrl())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .execute(callback);
    }

    /**
     * The qc argument goes out as the userid parameter, in place of the stored account email that
     * the other queries use.
     */
    public static void queryHasBuyFreeProd(String qc, RequestCallback callback) {

        OkHttpHelper.newRequestBuilder()
                .url("https://billing.example/v1/pay/queryHasBuyFreeProd")
                .addParam("userid", qc)
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .build().execute(callback);
    }

    /**
     * Hits the same product list endpoint as queryPriceGroup but always with application scene 1
     * and never with a group name.
     */
    public static void queryApplicationScene(RequestCallback callback) {

        OkHttpHelper.newRequestBuilder()
                .url(UrlConst.PayUrls.getProductListUrl())
                .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .addObjectParam("application_scene", 1)
                .build()
                .execute(callback);
    }

    public static void queryPriceGroup(RequestCallback callback) {

        HttpRequest request;

        // The scene is 2 for the editor flavor and 0 for every other flavor.
        int scene = 0;
        if (AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            scene = 2;
        }

        String groupName;
        TrialConfig trialConfig = CloudControl.getInstance().getFirebaseObject(TrialConfig.class);
        // The April test flag is checked first, so it wins when both test flags are set; with
        // neither set the group is the default one.
        if (trialConfig.ismSkuLocalPriceTest()) {
            groupName = "local_price_april";
        } else if (trialConfig.ismSkuPriceMayTest()) {
            groupName = "local_price_may";
        } else {
            groupName = "default_price";
        }

        // The group_name parameter is added only on the editor branch; the two requests are
        // otherwise the same.
        if (AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            request = OkHttpHelper.newRequestBuilder()
                    .url(UrlConst.PayUrls.getProductListUrl())
                    .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                    .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                    .addParam("appversion", ShareApplication.getInstance().getVersionName())
                    .addObjectParam("group_name", groupName)
                    .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                    .addObjectParam("application_scene", scene)
                    .build();
        } else {
            request = OkHttpHelper.newRequestBuilder()
                    .url(UrlConst.PayUrls.getProductListUrl())
                    .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                    .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                    .addParam("appversion", ShareApplication.getInstance().getVersionName())
                    .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                    .addObjectParam("application_scene", scene)
                    .build();
        }

        request.execute(callback);
    }


    /**
     * Differs from queryUserOrder only by the extra order_type value "1".
     */
    public static void queryOrder(RequestCallback<OrderData.OrderResult> callback) {

        OkHttpHelper.newRequestBuilder()
                .url("https://billing.example/v1/pay/queryOrder")
                .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .addObjectParam("order_type", "1")
                .build().execute(callback);

    }


    public static void queryUserOrder(RequestCallback<OrderData.OrderResult> callback) {

        OkHttpHelper.newRequestBuilder()
                .url("https://billing.example/v1/pay/queryOrder")
                .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .build().execute(callback);

    }

    // True when installed before the cutoff time and less than five days ago
    public static boolean isWithinGracePeriod() {
        // Both values are in seconds; the stored install time is in milliseconds and is divided to
        // match.
        long nowTime = System.currentTimeMillis() / 1000;
        long installTime = CloudPrefs.getInstance().getReplaceInstall() / 1000;
        // Also false when the device clock is not after the install time; the age limit is 5 ×
        // 86400 = 432000 seconds, so an install 431999 seconds old before the cutoff still passes.
        return !(installTime >= 1572451199L || (nowTime - installTime) >= 5 * 86400 || nowTime <= installTime);
    }

    /**
     * Runs only for the editor flavor; for any other flavor it returns at once and the callback is
     * never called.
     */
    public static void queryFreePermit(FreePermitCallback callback) {

        if (!AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            return;
        }

        OkHttpHelper.newRequestBuilder()
                .url("https://billing.example/v1/pay/queryFreePermitNew")
                .addParam("deviceid", DeviceUtils.getDeviceId2(ShareApplication.getInstance()))
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", getAppVersion())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .build().execute(new RequestCallback<VipTrialInfo.VipTrialResponse>(new StringParser()) {
            @Override
            public void onSuccess(VipTrialInfo.VipTrialResponse response) {
                // A non-200 code and a missing data object both count as failure.
                if (response.getCode() != 200 || response.getData() == null) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                VipTrialInfo data = response.getData();
                // The whole trial object is kept as JSON alongside its expiry time, the same pair
                // fetchFreePermitExpire stores.
                String path = GsonHolder.toJson2(data);
                CloudPrefs.getInstance().setFreeTrailPath(path);
                CloudPrefs.getInstance().setFreeTrailDate(data.getExpireTime());
                if(callback != null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Call error, int errorCode) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Also editor-only; on a successful recharge it chains into queryFreePermit with the same
     * callback, so onSuccess arrives only after the trial info has been fetched again.
     */
    public static void freeRecharge(FreePermitCallback callback) {
        if (!AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            return;
        }


        OkHttpHelper.newRequestBuilder()
                .url("https://billing.example/v1/pay/freeRecharge")
                .addParam("deviceid", DeviceUtils.getDeviceId2(ShareApplication.getInstance()))
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", getAppVersion())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .execute(new RequestCallback<RechargeResult>(new StringParser()) {
            @Override
            public void onSuccess(RechargeResult response) {
                // Only a positive data value is taken as the new trial date; queryFreePermit then
                // overwrites it with the expiry time from its own response.
                if (response.getCode() == 200 && response.data > 0) {
                    CloudPrefs.getInstance().setFreeTrailDate(response.data);
                    queryFreePermit(callback);
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call error, int errorCode) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onException(Call error, Exception e) {
                // The base handling runs first, then the caller is told through onException.
                super.onException(error, e);
                if (callback != null) {
                    callback.onException();
                }
            }
        });
    }

    private static String getAppVersion() {
        String versionName = ShareApplication.getInstance().getVersionName();
        // Any version starting with 1.2.3 is reported as 1.2.3
        if (versionName.startsWith("1.2.3")) {
            return "1.2.3";
        }

        return versionName;
    }

    public static void postMemberProduct(String qc, String productType, PermitCheckCallback callback) {
        // Same request without notifying memberHelper.
        postMemberProductWithFlag(qc, productType, false, callback);
    }

    public static void postMemberProductWithFlag(String qc, String productType, boolean needNotifyPermit, PermitCheckCallback callback) {

        // The URL template is filled with qc first and the product type second, and sent as a
        // plain GET.
        String url = String.format(UrlConst.PermitUrls.getPostProductUrl(), qc, productType);
        HttpRequest httpRequest = OkHttpHelper.newGetRequest().url(url).build();
        httpRequest.execute(new RequestCallback<ProductResult>(new StringParser()) {
            @Override
            public void onSuccess(ProductResult response) {
                ProductResult.ProductData data = response.getData();
                // With no data the caller gets (0, false) on the main thread and the stored
                // product list is left as it is.
                if (data == null) {
                    if (callback != null) {
                        MainThreadHandler.getInstance().post(() -> callback.onResult(0, false));
                    }
                    return;
                }

                String storedContent = PreferenceStore.getString("_editor_font_key", "");
                // Gson returns null for the empty default string, so the first purchase starts a
                // new list holding this product id.
                List<String> productIds = GsonHolder.getGson().fromJson(storedContent, new TypeToken<List<String>>() {
                }.getType());
                if (productIds == null) {
                    productIds = new ArrayList<>();
                    productIds.add(data.getProductId());
                }

                // Keeps the stored list free of duplicate product ids.
                if (!productIds.contains(data.getProductId())) {
                    productIds.add(data.getProductId());
                }
                PreferenceStore.putString("_editor_font_key", GsonHolder.getGson().toJson(productIds));

                if (callback != null) {
                    // The result and the optional dispatch are posted together to the main thread,
                    // and the dispatch sits inside the callback null check, so it happens only
                    // when a callback is given.
                    MainThreadHandler.getInstance().post(() -> {
                        callback.onResult(0, true);

                        if (needNotifyPermit) {
                            memberHelper.dispatchMessage(productType);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call error, int errorCode) {
                AppLog.error("PostMemberUtils", " call errorCode: " + errorCode);
                if (callback != null) {
                    MainThreadHandler.getInstance().post(() -> callback.onError(error, errorCode));
                }
            }

            @Override
            public void onException(Call error, Exception e) {
                if (callback != null) {
                    // Exceptions reach the caller as errorCode -1.
                    MainThreadHandler.getInstance().post(() -> callback.onError(error, -1));
                }
                e.printStackTrace();
                AppLog.error("PostMemberUtils", e.getMessage());
            }
        });
    }

    // Synchronous permit check
    public static void checkPermit(String qc) {
        // Skipped entirely for the PDF flavor; otherwise the request runs inline with executeSync,
        // so the calling thread waits for the network.
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            return;
        }
        String url = String.format("%s/permits/check?uid=%s&permitType=%s", "https://entitlements.example", qc, PayAppConfig.getInstance().getSourceTag());
        String responseContent = OkHttpHelper.newGetRequest().url(url).build().executeSync();
        // The response is parsed with a fresh Gson into the permit response wrapper; only a
        // non-null data object updates the stored times.
        PermitInfo data = new Gson().fromJson(responseContent, PermitInfo.PermitResponse.class).getData();
        if (data != null) {
            long memberDate = data.getLongExpireTime();
            CloudPrefs.getInstance().setMemberTime(memberDate);
            CloudPrefs.getInstance().setNowTime(data.getLongNowTime());
            // Keeps the converter flavor's member-show flag in step with the new expiry.
            setMembershipFlag(memberDate);
        }
    }

    /**
     * Asynchronous form of checkPermit with the same PDF-flavor skip and the same stored values,
     * but it reports through ExpireCallback directly without posting to the main thread.
     */
    public static void checkPermitAndNotify(String qc, ExpireCallback callback) {
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            return;
        }
        String url = String.format("%s/permits/check?uid=%s&permitType=%s", "https://entitlements.example", qc, PayAppConfig.getInstance().getSourceTag());
        HttpRequest httpRequest = OkHttpHelper.newGetRequest().url(url).build();
        httpRequest.execute(new RequestCallback<PermitInfo.PermitResponse>(new StringParser()) {
            @Override
            public void onSuccess(PermitInfo.PermitResponse response) {
                PermitInfo data = response.getData();
                if (data != null) {
                    long memberDate = data.getLongExpireTime();
                    AppLog.debug("click", "memberDate:  " + memberDate);
                    CloudPrefs.getInstance().setMemberTime(memberDate);
                    CloudPrefs.getInstance().setNowTime(data.getLongNowTime());
                    setMembershipFlag(memberDate);
                    if (callback != null) {
                        callback.onSuccess(memberDate);
                    }
                }
            }

            @Override
            public void onFailure(Call error, int errorCode) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onException(Call error, Exception e) {
                super.onException(error, e);
                if (callback != null) {
                    callback.onException();
                }
            }

        });

    }

    /**
     * Unlike checkPermit it has no flavor check and takes its URL template from UrlConst, filled
     * with qc and the source tag.
     */
    public static void fetchPermitExpire(String qc, PermitCheckCallback callback) {
        String url = String.format(UrlConst.PermitUrls.getCheckUrl(), qc, PayAppConfig.getInstance().getSourceTag());
        HttpRequest httpRequest = OkHttpHelper.newGetRequest().url(url).build();
        httpRequest.execute(new RequestCallback<PermitInfo.PermitResponse>(new StringParser()) {
            @Override
            public void onSuccess(PermitInfo.PermitResponse response) {
                PermitInfo data = response.getData();
                if (data != null) {
                    long memberDate = data.getLongExpireTime();
                    CloudPrefs.getInstance().setMemberTime(memberDate);
                    // The server time is stored one minute early. Example: server now T is saved
                    // as T − 60000, so isMember holds once the device clock passes T − 60000, even
                    // if it runs up to a minute behind the server.
                    CloudPrefs.getInstance().setNowTime(data.getLongNowTime() - 60000L);
                    boolean isMember = isMember();
                    if (callback != null) {
                        MainThreadHandler.getInstance().post(() -> callback.onResult(memberDate, isMember));
                    }
                    // Observers are called on the thread delivering the response; only the direct
                    // callback is posted to the main thread.
                    observable.notifyChanged(memberDate, isMember);
                } else {
                    if (callback != null) {
                        MainThreadHandler.getInstance().post(() -> callback.onResult(0, false));
                    }
                    observable.notifyChanged(0, false);
                }
            }

            @Override
            public void onFailure(Call error, int errorCode) {
                if (callback != null) {
                    // Failures go to the callback without posting, while exceptions are posted to
                    // the main thread with errorCode -1.
                    callback.onError(error, errorCode);
                }
            }

            @Override
            public void onException(Call error, Exception e) {
                super.onException(error, e);
                if (callback != null) {
                    MainThreadHandler.getInstance().post(() -> callback.onError(error, -1));
                }
            }
        });

    }


    /**
     * Converter flavor only: the flag is set true when the expiry is at or before now. Example:
     * memberDate 0 gives true, and an expiry one day ahead gives false.
     */
    private static void setMembershipFlag(long memberDate) {

        if (AppFlavorUtil.isConverter(ShareApplication.getInstance())) {
            long nowTime = System.currentTimeMillis();
            TemporarySettings.setMemberShow(ShareApplication.getInstance(), memberDate <= nowTime);
        }
    }

    // Member while the current time lies after the stored server time and before the expiry
    public static boolean isMember() {

        // When the feature is disabled every user counts as a member, whatever the stored times.
        if (CloudPrefs.getInstance().isFeatureDisabled()) {
            return true;
        }

        long memberDate = CloudPrefs.getInstance().getMemberTime();
        long nowTime = CloudPrefs.getInstance().getNowTime();
        long realNowTime = System.currentTimeMillis();
        // All values are in milliseconds. Example: stored now 1000 and expiry 5000 give true at
        // real time 3000, but false at 1000 or at 5000, since both ends are excluded.
        return !(realNowTime <= nowTime || realNowTime >= memberDate);
    }

    public static PayObservable getMemberHelper() {
        return memberHelper;
    }

    /**
     * Empties the product list and the font package cache, and for the converter flavor sets
     * member-show to true, the same value setMembershipFlag gives for an expired member. The
     * stored member time is untouched, so isMember does not change.
     */
    public static void clearMembershipCache() {

        PreferenceStore.putString("_editor_font_key", "");

        FontPackageCache.getElementType().clear();
        if (AppFlavorUtil.isConverter(ShareApplication.getInstance())) {
            TemporarySettings.setMemberShow(ShareApplication.getInstance(), true);
        }
    }

    public static PayFontInfo getFirstProduct() {

        List<PayFontInfo> allProducts = FontPackageCache.getElementType().getProducts();
        // Returns null when the cache holds no products; otherwise the first product in the
        // cache's order.
        if (allProducts.isEmpty()) {
            return null;
        }
        return allProducts.get(0);
    }

    public static SubscriptMemberObservable getObservable() {
        return observable;
    }

    /**
     * Blocking call with no flavor check that sends the raw version name rather than
     * getAppVersion; it stores the trial info and returns its expiry, or returns 0 when the
     * response has no data.
     */
    public static long fetchFreePermitExpire() {

        HttpRequest httpRequest = OkHttpHelper.newRequestBuilder()
                .url("https://billing.example/v1/pay/queryFreePermitNew")
                .addParam("deviceid", DeviceUtils.getDeviceId2(ShareApplication.getInstance()))
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addObjectParam("client_id", PayAppConfig.getInstance().getAppId())
                .build();

        String responseContent = httpRequest.executeSync();

        VipTrialInfo.VipTrialResponse response = GsonHolder.fromJson2(responseContent, VipTrialInfo.VipTrialResponse.class);
        VipTrialInfo data = response.getData();
        if (data != null) {
            String path = GsonHolder.toJson2(data);
            CloudPrefs.getInstance().setFreeTrailPath(path);
            CloudPrefs.getInstance().setFreeTrailDate(data.getExpireTime());
            return data.getExpireTime();
        }
        return 0;
    }

    /**
     * milSecond is the stored expiry in milliseconds, or 0 when the response carried no data.
     */
    public interface PermitCheckCallback {
        void onResult(long milSecond, boolean isMember);

        void onError(Call error, int errorCode);
    }

    /**
     * Used by checkPermitAndNotify; onException follows the base exception handling.
     */
    public interface ExpireCallback {
        void onSuccess(long expire);

        void onFailure();

        void onException();
    }

    /**
     * Used by queryFreePermit and freeRecharge; only freeRecharge's exception path calls
     * onException.
     */
    public interface FreePermitCallback {
        void onSuccess(VipTrialInfo vipTrialInfo);

        void onFailure();

        void onException();
    }
}
