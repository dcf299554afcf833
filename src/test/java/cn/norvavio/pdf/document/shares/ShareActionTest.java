/*
 * These tests drive the share sheet that a long press opens, first from the all-documents list and
 * then from the recent list. installShareApps registers fake PDF send targets. history reads the
 * recent-history paths, and confirm types into and accepts the latest AlertDialog. Each test keeps
 * the intent the long press started and relaunches a fresh sheet from it for every action. It then
 * checks the intent the sheet started, the files on disk and the history.
 */
package cn.norvavio.pdf.document.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.norvavio.pdf.cloud.CloudDriveActivity;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ShareActionTest {

    /** The system's chooser and apps on the device that take a PDF to send. */
    private static void installShareApps(String... names) {
        // The chooser is registered first because a share goes out as ACTION_CHOOSER. The tests
        // read the chosen app's intent from the chooser intent's EXTRA_INTENT.
        AppHost.installApp(null, "android", "com.android.internal.app.ChooserActivity", new Intent(Intent.ACTION_CHOOSER));
        for (String name : names) {
            // The package is derived from the label, so "Mail" becomes "com.example.mail", the
            // value asserted after the tap.
            String packageName = "com.example." + name.toLowerCase();
            // A SEND action with DEFAULT category and type application/pdf is what lets each app
            // match a PDF share.
            AppHost.installApp(name, packageName, packageName + ".SendActivity",
                    new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("application/pdf"));
        }
    }

    /**
     * Returns the paths in getRecentList order. Callers use it only with contains.
     */
    private static List<String> history() {
        List<String> paths = new ArrayList<>();
        for (RecentFileRecord record : RecentReadingHistory.getRecentList()) {
            paths.add(record.mPath);
        }
        return paths;
    }

    /**
     * Acts on whichever dialog was shown last, so call it only after the tap that opens the
     * dialog.
     */
    private static void confirm(String input) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null input skips typing, as for the delete confirmation.
        if (input != null) {
            // Types into the first EditText found in the dialog's view tree.
            AppHost.first(dialog.getWindow().getDecorView(), EditText.class).setText(input);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the work behind the button, such as a rename or a history update, finish
        // before the caller asserts.
        AppHost.settle(Duration.ofSeconds(1));
    }

    @Test
    public void fromAllDocumentsTheSheetSharesToAnAppRenamesAndDeletes() throws Exception {
        installShareApps("Mail", "Chat", "Notes", "Drive", "Print");
        File lease = Screens.pdf("Download/lease.pdf");
        Activity all = Screens.allDocuments();
        Screens.longPress(all, "lease.pdf");
        // This intent is kept so each action below starts from a new sheet.
        Intent open = Screens.started(all);

        Activity sheet = AppHost.launch(open);
        AppHost.tap(sheet, "Mail");
        Intent send = Screens.started(sheet).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", send.getComponent().getPackageName());
        assertEquals("application/pdf", send.getType());
        // A path suffix check proves the stream points at the pressed file without depending on
        // the storage root.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Download/lease.pdf"));

        // The file goes into history keyed by its path's hash, so the rename can be seen to move
        // the entry.
        RecentReadingHistory.addRecent(lease.getPath().hashCode(), lease.getName(), lease.getPath());
        AppHost.tap(AppHost.launch(open), "Rename");
        confirm("lease signed");
        // The typed "lease signed" is expected to gain the ".pdf" extension and stay in the same
        // folder.
        File signed = new File(lease.getParentFile(), "lease signed.pdf");
        assertTrue(signed.exists() && !lease.exists());
        assertTrue(history().contains(signed.getPath()) && !history().contains(lease.getPath()));

        // A copy of the open intent with file_full_path set to the renamed file, so Delete acts on
        // the new name.
        AppHost.tap(AppHost.launch(new Intent(open).putExtra("file_full_path", signed.getPath())), "Delete");
        confirm(null);
        assertFalse(signed.exists());
        assertFalse(history().contains(signed.getPath()));
    }

    @Test
    public void withTwoShareAppsTheSheetOffersBothOnceAndSendsTheFile() throws Exception {
        installShareApps("Mail", "Chat");
        Screens.pdf("Download/lease.pdf");
        Activity all = Screens.allDocuments();
        Screens.longPress(all, "lease.pdf");
        Activity sheet = AppHost.launch(Screens.started(all));
        List<String> texts = AppHost.texts(sheet);
        // A count of exactly 1 catches an app listed twice as well as one that is missing.
        assertEquals(1, Collections.frequency(texts, "Mail"));
        assertEquals(1, Collections.frequency(texts, "Chat"));

        AppHost.tap(sheet, "Chat");
        Intent send = Screens.started(sheet).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", send.getComponent().getPackageName());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Download/lease.pdf"));
    }

    @Test
    public void renameKeepsTheNameWhenTheNewOneIsEmptyInvalidOrTaken() throws Exception {
        File draft = Screens.pdf("Download/draft.pdf");
        // Only Final.txt exists, yet "final" must be refused as taken. The taken-name check
        // therefore has to ignore case and extension.
        Screens.pdf("Download/Final.txt");
        Activity all = Screens.allDocuments();
        Screens.longPress(all, "draft.pdf");
        Intent open = Screens.started(all);
        // Each pair holds the typed name and the toast expected for it: an empty name, a name with
        // a forbidden character, and a taken name.
        String[][] refusals = {{"", "Enter a file name"}, {"draft:2", "The name may not contain \\ / : * ? \" < > |"},
                {"final", "A file with this name already exists"}};
        // The sheet is relaunched and Rename retapped for every refusal. The final assert confirms
        // draft.pdf survived each one.
        for (String[] refusal : refusals) {
            AppHost.tap(AppHost.launch(open), "Rename");
            confirm(refusal[0]);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            assertTrue(draft.exists());
        }
    }

    @Test
    public void aRefusedRenameKeepsTheDialogOpenWithTheTypedName() throws Exception {
        Screens.pdf("Download/draft.pdf");
        Screens.pdf("Download/Final.txt");
        Activity all = Screens.allDocuments();
        Screens.longPress(all, "draft.pdf");
        AppHost.tap(AppHost.launch(Screens.started(all)), "Rename");
        // The same dialog is held across both tries. confirm keeps finding it because a refused
        // name leaves it showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String refused : new String[] {"", "final"}) {
            confirm(refused);
            assertTrue(dialog.isShowing());
            // After a refusal the field still holds exactly what was typed, including the empty
            // string.
            assertEquals(refused, AppHost.first(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
        }
    }

    @Test
    public void fromTheRecentListTheSheetRemovesFromHistoryAndLeadsToLongPictureAndCloud() throws Exception {
        installShareApps("Mail", "Chat");
        // A Dropbox token is stored before the main screen starts. The test then expects a Dropbox
        // entry on the sheet.
        CloudPrefs.getInstance().setDropBoxToken("token");
        Activity main = Screens.main();
        String sample = RecentReadingHistory.getRecentList().get(0).mPath;
        // The recent list shows the name without ".pdf", so the press targets the bare name.
        Screens.longPress(main, new File(sample).getName().replace(".pdf", ""));
        Intent open = Screens.started(main);

        Activity sheet = AppHost.launch(open);
        AppHost.tap(sheet, "Save as long picture");
        Intent reader = Screens.started(sheet);
        assertEquals(PDFFillSignAct.class.getName(), Screens.screenOf(reader));
        assertEquals(sample, reader.getStringExtra("FILEPATH"));

        AppHost.tap(AppHost.launch(open), "Dropbox");
        Intent cloud = Screens.started(sheet);
        assertEquals(CloudDriveActivity.class.getName(), Screens.screenOf(cloud));
        // The default is -1, so a missing cloud_type extra fails instead of matching.
        assertEquals(3, cloud.getIntExtra("cloud_type", -1));
        assertEquals(sample, cloud.getStringExtra("file_full_path"));

        AppHost.tap(AppHost.launch(open), "Remove from history");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This confirmation is not an AlertDialog, so its button is found by the confirm view id.
        dialog.findViewById(R.id.confirm).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertFalse(history().contains(sample));
        // Removing from history must leave the file itself on disk.
        assertTrue(new File(sample).exists());
    }
}
