/*
 * Checks the form filler's Profile panel. A full name saved in ProfileStore is offered as an
 * entry, and a tap on it fills the chosen field. While a PIN lock set from the settings screen is
 * on, the panel masks the entries and asks for the PIN instead. Each test picks the name field
 * first and then opens Profile, so the entry has a target. Leaving the reader saves the form, and
 * the field values are read back from the file.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.norvavio.pdf.fillsign.main.myprofile.setting.SettingActivity;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store.ProfileStore;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ui.dialog.PinCodeDialog;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileDataTest {

    /**
     * The name is stored before the form is made and the reader opened, so the Profile panel has
     * it to show.
     */
    private static File formWithProfile() throws Exception {
        // The object from getProfile is changed and passed back through updateProfile to store it.
        UserProfile profile = ProfileStore.getInstance().getProfile();
        profile.setFullName("Ada Lovelace");
        ProfileStore.getInstance().updateProfile(profile);
        return FillForms.make("form.pdf");
    }

    @Test
    public void aTapOnAProfileEntryPutsItsTextIntoTheChosenField() throws Exception {
        File pdf = formWithProfile();
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        // Tapping the name field makes it the field that a profile entry fills.
        FillForms.tap(view, FillForms.at(view, FillForms.NAME));
        AppHost.tap(reader.get(), "Profile");
        assertTrue(AppHost.texts(reader.get()).contains("Ada Lovelace"));
        // Full name is the entry's label; its stored text is what goes into the field.
        AppHost.tap(reader.get(), "Full name");

        TestPdfs.leave(reader);
        // Leaving saves the form, so the value is read from the file.
        assertEquals("Ada Lovelace", FillForms.values(pdf).get("name"));
    }

    @Test
    public void whileAPinIsSetTheProfileIsMaskedAndATapAsksForThePin() throws Exception {
        File pdf = formWithProfile();
        CloudPrefs.getInstance().setWpsSid("session-1");
        Activity settings = AppHost.launch(new Intent(AppHost.context(), SettingActivity.class));
        AppHost.tap(settings, "PIN lock");
        // The same six-digit PIN goes into both fields, the entry and its repeat, before OK
        // confirms it.
        View pin = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pin.findViewById(cn.norvavio.pdf.fillsign.R.id.pinCodeFirst)).setText("135790");
        ((EditText) pin.findViewById(cn.norvavio.pdf.fillsign.R.id.pinCodeSecond)).setText("135790");
        AppHost.tap(pin, "OK");

        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        FillForms.tap(view, FillForms.at(view, FillForms.NAME));
        AppHost.tap(reader.get(), "Profile");
        // With the lock on, the stored name is not shown, and masked text with * stands in its
        // place.
        assertFalse(AppHost.texts(reader.get()).contains("Ada Lovelace"));
        assertTrue(AppHost.texts(reader.get()).contains("*"));
        AppHost.tap(reader.get(), "Full name");
        // The tap opens a PinCodeDialog instead of filling the field.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinCodeDialog);

        TestPdfs.leave(reader);
        // No PIN was entered, so the field is saved empty.
        assertEquals("", FillForms.values(pdf).get("name"));
    }
}
