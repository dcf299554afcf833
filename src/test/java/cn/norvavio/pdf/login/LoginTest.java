/*
 * Signs in through the my-profile tab against the account server that the AppServers rule
 * provides. The third-party sign-in button fails with a toast and leaves the login screen open. A
 * wrong password shows a toast and caches no user. The right password finishes the login screen,
 * and the profile header then shows the user's name and id. The other tests cover the email
 * field's clear button, a sign-up code handed back through the page's "qing" JavaScript bridge and
 * exchanged for a session, and a login answer whose user detail can't be fetched.
 */
package cn.norvavio.pdf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import cn.norvavio.pdf.login.account.jsbridge.callback.QingJsInterface;
import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.login.session.UserSessionManager;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * As a JUnit rule, the servers run around each test, and servers.url() gives their base
     * address.
     */
    @Rule
    public AppServers servers = new AppServers();

    @Test
    public void afterAFailedGoogleSignInEmailSignInRefusesAWrongPasswordThenSignsInAndTheHeaderShowsTheUser() {
        Activity main = ProfileTab.open();
        // Tapping the header's nickname text opens the login screen, which AppHost.next returns.
        AppHost.tap(main, main.getString(cn.norvavio.pdf.fillsign.R.string.profile_nickname));
        Activity login = AppHost.next(main);

        // Google can't sign anyone in here: the app says so and leaves its screen to sign in otherwise.
        assertEquals(login.getString(R.string.login_devices_error_google), ProfileTab.tapForToast(login, "Sign in with Google"));
        // Either no progress dialog was made, or it has already been dismissed; one still showing
        // would fail the test.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress == null || !progress.isShowing());
        assertFalse(login.isFinishing());

        AppHost.tap(login, "Sign in with email");
        // signIn returns once the screen finishes or a toast appears, so the latest toast here
        // belongs to this attempt.
        ProfileTab.signIn(login, "signer@example.com", "not-the-password");
        assertEquals(login.getString(R.string.login_account_failed_check_account_and_password),
                ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(UserSessionManager.getInstance().getCachedUser());

        ProfileTab.signIn(login, "signer@example.com", "fill-sign-1");
        assertTrue(login.isFinishing());
        assertEquals("100001", UserSessionManager.getInstance().getCachedUser().getUserId());
        // The header on the main screen is read again after sign-in and must now show both the
        // user's name and the user id.
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("Sam Signer", "100001")));
    }

    @Test
    public void theEmailFieldsClearButtonClearsTheEmailAndKeepsThePassword() {
        Activity login = ProfileTab.emailSignIn(ProfileTab.open());
        EditText email = login.findViewById(R.id.editFirst);
        EditText password = login.findViewById(R.id.editSecond);
        email.setText("signer@example.com");
        password.setText("fill-sign-1");
        AppHost.settle(Duration.ofSeconds(1));
        // imageFirst is the button beside the email field. Only the email text is cleared and the
        // password is kept.
        login.findViewById(R.id.imageFirst).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals("", email.getText().toString());
        assertEquals("fill-sign-1", password.getText().toString());
    }

    @Test
    public void theSignUpPageHandsBackACodeThatIsExchangedForASession() throws IOException {
        Activity main = ProfileTab.open();
        Activity login = ProfileTab.emailSignIn(main);
        AppHost.tap(login, "Create account");
        Activity register = AppHost.next(login);
        assertTrue(register instanceof RegisterActivity);
        WebView web = register.findViewById(R.id.register_email);
        // The WebView's shadow records the last URL loaded, which must be the sign-up page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/signup.html"));

        // What the page's form does: sign up, then hand the app the code through its "qing" bridge.
        FormBody form = new FormBody.Builder().add("email", "new.user@example.com")
                .add("password", "secret-7").add("nickname", "New User").build();
        // Robolectric's WebView runs no page script. The test therefore posts the sign-up form
        // itself with OkHttp and reads the "code" field from the JSON answer with Gson.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url(servers.url() + "/api/signup").post(form).build()).execute()) {
            String code = new com.google.gson.JsonParser().parse(answer.body().string())
                    .getAsJsonObject().get("code").getAsString();
            ((QingJsInterface) shadowOf(web).getJavascriptInterface("qing")).thirdPartyLoginResult(code);
        }
        // until polls for up to 30 seconds, so the code exchange on the app's threads has time to
        // finish.
        ProfileTab.until(register::isFinishing);
        assertEquals("New User", UserSessionManager.getInstance().getCachedUser().getNickName());
    }

    @Test
    public void anOkAnswerWhoseUserDetailCannotBeFetchedIsNoSignIn() {
        // The account server knows no such session, so the user detail can't be had.
        String answer = "{\"result\":\"ok\",\"loginmode\":\"email\",\"wps_sid\":\"no-such-session\"}";
        // The answer reads as ok, but the session id is unknown to the server. readLoginResult
        // returns null, keeps no session id and caches no user.
        assertNull(LoginHelper.readLoginResult(answer));
        assertEquals("", CloudPrefs.getInstance().getWpsSid());
        assertNull(UserSessionManager.getInstance().getCachedUser());
    }
}
