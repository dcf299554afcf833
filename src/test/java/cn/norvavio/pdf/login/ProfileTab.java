package cn.norvavio.pdf.login;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pelveno.host.AppHost;

/**
 * The my-profile tab of the main screen, reached from the launcher, and the e-mail sign-in that
 * the tab's header opens.
 */
public final class ProfileTab {

    private ProfileTab() {
    }

    /** Starts the app from its launcher and turns the main screen to the my-profile tab. */
    public static Activity open() {
        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        ((ViewPager) main.findViewById(cn.norvavio.pdf.fillsign.R.id.pager)).setCurrentItem(1);
        AppHost.settle(Duration.ofSeconds(2));
        return main;
    }

    /** Opens the sign-in screen from the header and switches it to e-mail and password. */
    public static Activity emailSignIn(Activity main) {
        AppHost.tap(main, main.getString(cn.norvavio.pdf.fillsign.R.string.profile_nickname));
        Activity login = AppHost.next(main);
        AppHost.tap(login, "Sign in with email");
        return login;
    }

    /** Types the e-mail address and password into the sign-in screen and taps Sign in. */
    public static void signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editFirst)).setText(email);
        ((EditText) login.findViewById(R.id.editSecond)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.textThird).performClick();
        until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    /** The app started from its launcher, on the my-profile tab, signed in as the seed signer. */
    public static Activity signedIn() {
        Activity main = open();
        signIn(emailSignIn(main), "signer@example.com", "fill-sign-1");
        return main;
    }

    /** The next activity the screen started for a result with the request code. */
    public static android.content.Intent startedForResult(Activity activity, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == requestCode) {
                return started.intent;
            }
        }
        throw new AssertionError("nothing started for request " + requestCode);
    }

    /** Lets the app run until the condition holds, or fails after a while. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            AppHost.settle(Duration.ofSeconds(1));
        }
        AppHost.settle(Duration.ofSeconds(1));
    }

    /** Taps the text and lets the app run until it shows a toast. */
    public static String tapForToast(Activity activity, String text) {
        ShadowToast.reset();
        AppHost.tap(activity, text);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
