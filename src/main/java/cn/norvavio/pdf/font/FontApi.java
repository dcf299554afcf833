package cn.norvavio.pdf.font;

import cn.norvavio.pdf.font.entity.FontListResponse;
import cn.norvavio.pdf.pay.callback.PayConfig;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.constant.UrlConst;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.http.callback.RequestCallback;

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
        // taken from PayConfig.
        OkHttpHelper.newRequestBuilder()
                .a(UrlConst.Font.getFontListUrl())
                .a("userid", CloudPrefs.getInstance().getAccountEmail())
                .a("apppackage", ShareApplication.getInstance().getPackageName())
                .a("appversion", ShareApplication.getInstance().getVersionName())
                .a("client_id", (Object) PayConfig.getInstance().getAppId())
                .a().a(callback);
    }

    /**
     * Requests the font list for one application scene; the user id sent is the signed-in account
     * email.
     */
    public void fetchFontsByScene(RequestCallback<FontListResponse> callback, int appScene) {
        OkHttpHelper.newRequestBuilder()
                .a(UrlConst.Font.getFontListUrl())
                .a("userid", CloudPrefs.getInstance().getAccountEmail())
                .a("apppackage", ShareApplication.getInstance().getPackageName())
                .a("appversion", ShareApplication.getInstance().getVersionName())
                .a("client_id", (Object) "APP_CLIENT_ID_PLACEHOLDER")
                .a("application_scene", appScene)
                .a().a(callback);
    }

    /**
     * Hands the arguments to MemberUtils.postMemberProduct unchanged.
     */
    public void postRequest(String userId, String packageName, MemberUtils.PermitCheckCallback callback) {
        MemberUtils.postMemberProduct(userId, packageName, callback);
    }
}
