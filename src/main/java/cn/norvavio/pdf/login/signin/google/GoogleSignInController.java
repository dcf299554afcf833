/*
 * Lets a caller drive Google sign-in without knowing how it is done: start it, hand back the
 * result intent, check availability, or cancel. Outcomes go to the one registered
 * GoogleSignInListener.
 */
package cn.norvavio.pdf.login.signin.google;

import android.content.Intent;

/**
 * 包装谷歌登录逻辑的接口
 */

public interface GoogleSignInController {

    /**
     * 开始登录
     */
    void startSignIn();

    /**
     * 处理登录结果
     *
     * @param intent 结果
     */
    void handleResult(Intent intent);

    void setListener(GoogleSignInListener listener);

    interface GoogleSignInListener {
        /**
         * GoogleSignInImpl passes the account's ID token here.
         */
        void onSuccess(String accessToken);

        /**
         * The argument is error text, not a token.
         */
        void onFailure(String accessToken);
    }

    /**
     * 谷歌是否可用
     *
     * @return 是否可用
     */
    boolean isAvailable();

    /**
     * 取消请求
     */
    void cancel();
}
