/*
 * Checks two parts of the settings screen. Setting a PIN lock masks the stored profile name, and
 * only the correct PIN removes the lock and unmasks it. "Clear recent forms" empties the reading
 * history and shows a confirmation. The dialog helper always reads the latest dialog, so each step
 * acts on whatever dialog the previous tap opened.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store.ProfileStore;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SettingTest {

    private static Activity open() {
        return AppHost.launch(new Intent(AppHost.context(), SettingActivity.class));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The pinCode field and the OK button are both looked up on the latest dialog.
     */
    private static void enterPin(String pin) {
        ((EditText) dialog().findViewById(cn.norvavio.pdf.share.R.id.pinCode)).setText(pin);
        AppHost.tap(dialog(), "OK");
    }

    @Test
    public void aPinMasksTheProfileUntilItIsRemovedWithTheRightPin() {
        // A session id is set before the lock is tried.
        CloudPrefs.getInstance().setWpsSid("session-1");
        UserProfile profile = ProfileStore.getInstance().getProfile();
        profile.setFullName("Ada Lovelace");
        ProfileStore.getInstance().updateProfile(profile);
        Activity settings = open();
        // The checkbox is the second child of the row that holds the "PIN lock" label.
        CheckBox lock = (CheckBox) ((android.view.ViewGroup) AppHost.find(settings.getWindow().getDecorView(), "PIN lock").getParent()).getChildAt(1);

        AppHost.tap(settings, "PIN lock");
        ((EditText) dialog().findViewById(R.id.pinCodeFirst)).setText("135790");
        ((EditText) dialog().findViewById(R.id.pinCodeSecond)).setText("135790");
        AppHost.tap(dialog(), "OK");
        assertTrue(lock.isChecked());
        assertTrue(PicCodeChecker.hasValidPicCode());
        // While the lock is set the stored name reads as "*".
        assertEquals("*", ProfileStore.getInstance().getProfile().getFullName());

        AppHost.tap(settings, "PIN lock");
        // A wrong PIN shows a toast, leaves the lock on and keeps the name masked.
        enterPin("000000");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("*", ProfileStore.getInstance().getProfile().getFullName());
        enterPin("135790");
        // The correct PIN unchecks the lock and restores the real name.
        assertFalse(lock.isChecked());
        assertEquals("Ada Lovelace", ProfileStore.getInstance().getProfile().getFullName());
    }

    @Test
    public void clearEmptiesTheReadingHistory() throws Exception {
        // An empty file in the app's files directory, added to history keyed by the File's hash.
        File form = new File(AppHost.context().getFilesDir(), "Lease.pdf");
        form.createNewFile();
        RecentReadingHistory.addRecent(form.hashCode(), form.getName(), form.getPath());
        Activity settings = open();
        AppHost.tap(settings, "Clear recent forms");
        AppHost.tap(dialog(), "Clear");
        assertTrue(RecentReadingHistory.getRecentList().isEmpty());
        // The confirmation is expected as text on the settings screen.
        assertTrue(AppHost.texts(settings).contains("Recent forms cleared"));
    }
}
