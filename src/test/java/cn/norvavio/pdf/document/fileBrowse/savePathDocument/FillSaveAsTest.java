/*
 * Exercises the fill save-as screen, which offers phone storage, SD card and the default folder.
 * The test first stores a default save path, as the reader does before opening this screen.
 * Choosing phone storage starts the folder picker for a result. The test launches that picker
 * itself, walks into a folder, makes a sub-folder through the new-folder dialog and saves there,
 * then feeds the picker's result back. The save-as screen then finishes and the default path
 * points at the new folder. The second test shows that a blank or existing name keeps the dialog
 * open.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.share.file.FileUtils;
import cn.norvavio.pdf.share.file.SavePath;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FillSaveAsTest {

    @Test
    public void thePickerReturnsAPhoneSubFolderMadeInItAsTheSaveFolder() throws Exception {
        // old.pdf exists only to create Documents/Contracts, and its parent is kept to build the
        // expected path.
        File contracts = Screens.pdf("Documents/Contracts/old.pdf").getParentFile();
        Screens.main();
        // The reader's save-as screen stores the file's default path, then opens the picker.
        FileUtils.saveDefaultPath(new SavePath("/any/form.pdf", "form", "/any"));
        Activity saveAs = AppHost.launch(new Intent(AppHost.context(), FillSaveAsActivity.class));
        assertTrue(AppHost.texts(saveAs).containsAll(java.util.Arrays.asList("Phone storage", "SD card", "Default folder")));

        AppHost.tap(saveAs, "Phone storage");
        ShadowActivity.IntentForResult pick = shadowOf(saveAs).getNextStartedActivityForResult();
        assertEquals(5004, pick.requestCode);
        // The picker intent is launched by hand because Robolectric only records a started
        // activity.
        Activity folders = AppHost.launch(pick.intent);
        AppHost.tap(folders, "Documents");
        AppHost.tap(folders, "Contracts");
        folders.findViewById(R.id.img_add_folder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with New folder already typed, and the next line replaces it.
        assertEquals("New folder", AppHost.first(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
        AppHost.first(dialog.getWindow().getDecorView(), EditText.class).setText("Signed");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        AppHost.tap(folders, "Signed");
        AppHost.tap(folders, "Save here");

        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        // The picker's result intent is handed unchanged to the save-as screen under the request
        // it answered.
        shadowOf(saveAs).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        assertEquals(1104, shadowOf(saveAs).getResultCode());
        assertTrue(saveAs.isFinishing());
        SavePath chosen = FileUtils.getDefaultPath();
        assertEquals(new File(contracts, "Signed").getPath(), chosen.directory);
        // The display name joins the storage label with the new folder's name, not the whole path.
        assertEquals("Phone storage/Signed", chosen.displayName);
        // The unique name stored before the pick, form, survives the change of folder.
        assertEquals("form", chosen.uniqueName);
    }

    @Test
    public void aRefusedFolderNameKeepsTheNewFolderDialogOpenWithTheTypedName() throws Exception {
        Screens.pdf("Documents/Contracts/old.pdf");
        Screens.main();
        FileUtils.saveDefaultPath(new SavePath("/any/form.pdf", "form", "/any"));
        Activity saveAs = AppHost.launch(new Intent(AppHost.context(), FillSaveAsActivity.class));
        AppHost.tap(saveAs, "Phone storage");
        Activity folders = AppHost.launch(shadowOf(saveAs).getNextStartedActivityForResult().intent);
        AppHost.tap(folders, "Documents");
        folders.findViewById(R.id.img_add_folder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = AppHost.first(dialog.getWindow().getDecorView(), EditText.class);
        // A blank name and Contracts, which is already a folder inside Documents, must both be
        // refused.
        for (String refused : new String[] {" ", "Contracts"}) {
            input.setText(refused);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle(Duration.ofSeconds(1));
            assertTrue(dialog.isShowing());
            // The refused text is left in the field, not cleared.
            assertEquals(refused, input.getText().toString());
        }
    }
}
