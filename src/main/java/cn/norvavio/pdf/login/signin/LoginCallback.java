package cn.norvavio.pdf.login.signin;

/**
 * 登录的callback
 */

public interface LoginCallback {

    /**
     * 成功返回
     *
     * @param result 返回的result
     */
    void onSuccess(String result);

    /**
     * 失败
     *
     * @param e 错误
     */
    void onFailure(String e);
}
