package cn.norvavio.pdf.login.exchange;

import cn.norvavio.pdf.login.signin.LoginCallback;

/**
 * Exchange of a web sign-in result for an account session.
 */
public interface SessionExchangeCallback {

    void start(String sessionId);

    void setCallback(LoginCallback callback);

    void cancelTask();
}
