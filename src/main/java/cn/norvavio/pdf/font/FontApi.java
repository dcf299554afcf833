/*
 * Builds and sends the font service requests. Both list methods send the same list URL with the
 * account email, package name and version name as parameters and hand the response to the caller's
 * callback. postRequest passes a member check straight on to MemberUtils.
 */
package cn.norvavio.pdf.font;

import cn.norvavio.pdf.font.entity.FontListResponse;
import cn.norvavio.pdf.pay.callback.PayAppConfig;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;

/**
 * 字体管理的网络功能
 *
 */
public class FontApi {

    /**
     * 获取字体列表
     *
     * @param callback 网络回调
     */
    public void fetchFontPackages(RequestCallback callback) {
        // Same request as fetchFontsByScene but without application_scene, and with the client id
        // taken from PayAppConfig.
        OkHttpHelper.newRequestBuilder()
                .url(UrlConst.Font.getFontListUrl())
                .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addParam("client_id", (Object) PayAppConfig.getInstance().getAppId())
                .build().execute(callback);
    }

    /**
     * Sends appScene as application_scene and types the callback to FontListResponse, where
     * fetchFontPackages leaves the callback raw.
     */
    public void fetchFontsByScene(RequestCallback<FontListResponse> callback, int appScene) {
        OkHttpHelper.newRequestBuilder()
                .url(UrlConst.Font.getFontListUrl())
                .addParam("userid", CloudPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", ShareApplication.getInstance().getPackageName())
                .addParam("appversion", ShareApplication.getInstance().getVersionName())
                .addParam("client_id", (Object) "APP_CLIENT_ID_PLACEHOLDER")
                .addParam("application_scene", appScene)
                .build().execute(callback);
    }

    /**
     * Adds nothing of its own: userId, packageName and the callback go unchanged to
     * MemberUtils.postMemberProduct.
     */
    public void postRequest(String userId, String packageName, MemberUtils.PermitCheckCallback callback) {
        MemberUtils.postMemberProduct(userId, packageName, callback);
    }
}
