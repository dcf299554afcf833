/*
 * Starts the Dropbox OAuth2 flow from the given activity, using the app key AppFlavorUtil returns
 * for the running application instance.
 */
package cn.norvavio.pdf.document.cloudauth;

import android.app.Activity;

import com.dropbox.core.android.Auth;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

public class DropboxAuthHelper {

    public void startAuthentication(Activity activity) {
        String appKey = AppFlavorUtil.getDropboxAppKey(ShareApplication.getInstance());

        Auth.startOAuth2Authentication(activity, appKey);
    }

}
