package cn.norvavio.pdf.login.auth.third;

import android.app.Activity;

import cn.norvavio.pdf.login.signin.oauth.BaseOAuthLogin;

/**
 * Sign-in with a Dropbox account through the account server's web OAuth flow.
 */
public class DropboxLogin extends BaseOAuthLogin {

    public DropboxLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String providerName() {
        return "dropbox";
    }

    public void login() {
        startOAuth();
    }
}
