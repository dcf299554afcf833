package cn.norvavio.pdf.login.auth.third;

import android.app.Activity;

import cn.norvavio.pdf.login.signin.oauth.BaseOAuthLogin;

/**
 * Sign-in with a Twitter account through the account server's web OAuth flow.
 */
public class TwitterLogin extends BaseOAuthLogin {

    public TwitterLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String providerName() {
        return "twitter";
    }

    public void login() {
        startOAuth();
    }
}
