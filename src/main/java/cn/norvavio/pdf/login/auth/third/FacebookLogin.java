package cn.norvavio.pdf.login.auth.third;

import android.app.Activity;

import cn.norvavio.pdf.login.signin.oauth.BaseOAuthLogin;

/**
 * Sign-in with a Facebook account through the account server's web OAuth flow.
 */
public class FacebookLogin extends BaseOAuthLogin {

    public FacebookLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String providerName() {
        return "facebook";
    }

    public void login() {
        startOAuth();
    }
}
