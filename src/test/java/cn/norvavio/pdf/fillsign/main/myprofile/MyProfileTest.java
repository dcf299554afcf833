/*
 * These tests switch the main screen to the Me tab and check which screen each entry starts. The
 * opens helper taps an entry and reduces the started intent to a class name or URL. With a session
 * and PIN stored, "My information" must wait for the correct PIN.
 */
package cn.norvavio.pdf.fillsign.main.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.fillsign.main.Taps;
import cn.norvavio.pdf.fillsign.main.myprofile.about.FillAboutActivity;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.EditUserInfoActivity;
import cn.norvavio.pdf.fillsign.main.myprofile.setting.SettingActivity;
import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.pay.view.fill.FillSignSubscribeActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.storage.StorageLocations;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MyProfileTest {

    /**
     * Gives the component class name for an explicit intent, the data string for an implicit one
     * such as a web link, and null when the tap started nothing.
     */
    private static String opens(MainActivity main, String entry) {
        AppHost.tap(main, entry);
        Intent intent = Screens.started(main);
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void theTabsEntriesOpenTheirScreens() {
        MainActivity main = Taps.main();
        AppHost.tap(main, "Me");
        // Page 1 of the pager is the Me tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        assertEquals(LoginActivity.class.getName(), opens(main, "Sign in"));
        assertEquals(FillSignSubscribeActivity.class.getName(), opens(main, "Upgrade"));
        // While signed out, "Premium benefits" is expected to lead to sign-in, not to a benefits
        // screen.
        assertEquals(LoginActivity.class.getName(), opens(main, "Premium benefits"));
        assertEquals(EditUserInfoActivity.class.getName(), opens(main, "My information"));
        assertEquals(SettingActivity.class.getName(), opens(main, "Settings"));
        assertEquals(AboutFeedBackProblemActivity.class.getName(), opens(main, "Feedback"));
        assertEquals(FillAboutActivity.class.getName(), opens(main, "About"));

        // A fake browser that handles https VIEW intents gives the PDF Editor entry something to
        // resolve to. opens then returns the link's URL.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // The URL must carry an id query naming the editor app's package.
        assertTrue(opens(main, "PDF Editor").contains("id=com.kmo.pdf.editor"));
    }

    @Test
    public void withAPinSetEditProfileOpensOnlyAfterThePin() {
        // A session id and a stored pic_code, with the check switched on, make the profile
        // PIN-protected.
        CloudPrefs.getInstance().setWpsSid("session-1");
        SharedPrefs.getInstance().put("pic_code", "246810");
        StorageLocations.picCodeEnabled = true;
        MainActivity main = Taps.main();
        AppHost.tap(main, "Me");

        AppHost.tap(main, "My information");
        // Nothing may start before the PIN is entered.
        assertNull(Screens.started(main));
        android.app.Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(cn.norvavio.pdf.share.R.id.pinCode)).setText("246810");
        AppHost.tap(pin.getWindow().getDecorView(), "OK");
        assertEquals(EditUserInfoActivity.class.getName(), Screens.started(main).getComponent().getClassName());
    }
}
