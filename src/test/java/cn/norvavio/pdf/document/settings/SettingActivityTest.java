/*
 * Opens the settings screen by its router path from the main screen, turns on the keep-screen-on
 * switch and checks the stored setting. It then clears the reading history through a confirm
 * dialog. The history is counted before and after to show that the clear empties it, and the
 * screen must then show a History cleared message.
 */
package cn.norvavio.pdf.document.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void itsSwitchesAreKeptInTheSettingsStoreAndItClearsTheHistory() {
        Activity main = Screens.main();
        // Two history entries are expected once the main screen is up, so the clear has something
        // to remove.
        assertEquals(2, RecentReadingHistory.getRecentList().size());
        // The route the debug screen's settings entry opens.
        ARouter.getInstance().build("/document/setting/activity").navigation(main);
        // The settle lets the routed screen start before next(main) looks for it.
        AppHost.settle(Duration.ofSeconds(1));
        Activity settings = AppHost.next(main);
        assertTrue(settings instanceof SettingActivity);

        // The label's parent is its row, and the switch is the first CompoundButton in that row.
        View keepScreenOn = (View) AppHost.find(settings.getWindow().getDecorView(), "Keep screen on").getParent();
        AppHost.first(keepScreenOn, CompoundButton.class).performClick();
        assertTrue(UserSettings.isKeepScreenOn(settings));

        AppHost.tap(settings, "Clear reading history");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The history is cleared only after the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals(0, RecentReadingHistory.getRecentList().size());
        assertTrue(AppHost.texts(settings).toString(), AppHost.texts(settings).contains("History cleared"));
    }
}
