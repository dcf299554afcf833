/*
 * Supplies the payment client key, app id and source tag, each picked by the running app flavor:
 * the editor value when the app is the editor, the converter value when it is the converter, and
 * the fill-sign value for any other flavor. A single shared instance is created lazily and handed
 * to callers such as GooglePayManager.
 */
package cn.norvavio.pdf.pay.callback;

import cn.norvavio.pdf.pay.callback.google.api.PayKeyProvider;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

/**
 * 支付相关参数
 */
public class PayAppConfig implements PayKeyProvider {

    public static PayAppConfig instance ;

    /**
     * After the first call creates the instance, later calls find it non-null and return that same
     * object.
     */
    public static PayAppConfig getInstance() {
        if (instance == null) {
            synchronized (PayAppConfig.class) {
                instance = new PayAppConfig();
            }
        }
        return instance;
    }

    @Override
    public String getClientKey() {
        // The editor check runs before the converter check, so the editor value wins if both were
        // true.
        return AppFlavorUtil.isEditor(ShareApplication.getInstance())? "YOUR_EDITOR_CLIENT_KEY" :
                AppFlavorUtil.isConverter(ShareApplication.getInstance())? "YOUR_CONVERTER_CLIENT_KEY":"YOUR_FILL_SIGN_CLIENT_KEY" ;
    }

    public String getAppId() {
        return AppFlavorUtil.isEditor(ShareApplication.getInstance())? "YOUR_EDITOR_APP_ID" :
                AppFlavorUtil.isConverter(ShareApplication.getInstance())? "YOUR_CONVERTER_APP_ID": "YOUR_FILL_SIGN_APP_ID";
    }

    public String getSourceTag() {
        return AppFlavorUtil.isEditor(ShareApplication.getInstance())? "pdf_edit" :
                AppFlavorUtil.isConverter(ShareApplication.getInstance())? "pdf_transform" : "fill_sign";
    }
}
