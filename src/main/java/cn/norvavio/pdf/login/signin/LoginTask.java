package cn.norvavio.pdf.login.signin;

/**
 * A sign-in flow: password, Google token or web OAuth. Each reports through its own callback.
 */
public interface LoginTask {
}
