/*
 * Tests saving a filled template as a named copy. saveCopy fills the name field, closes the reader
 * and accepts the save prompt, which makes the reader start the save-as screen for a result. That
 * screen is launched, checked to offer a save location, given a file name and saved. Its result is
 * then handed back to the reader by hand before the reader is closed. The test opens a template
 * from the recent list on the launcher's main screen, saves one copy, then opens the template
 * again for a second.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillSaveAsActivity;
import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.reader.shell.common.saveas.SaveFormTemplatesActivity;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveCopyTest {

    /**
     * Fills the name field, closes the reader, agrees to save and saves the copy under the name on
     * the save-as screen; the copy's path.
     */
    private static File saveCopy(ActivityController<PDFFillSignAct> reader, String value, String name) {
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        TestPdfs.frame(view);
        FillForms.tap(view, FillForms.at(view, FillForms.NAME));
        FillForms.type(reader.get(), value);
        // Title button 0 closes the reader, and the positive answer to the prompt that follows
        // chooses saving.
        FillForms.titleButton(reader.get(), 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        // The reader must have started SaveFormTemplatesActivity for a result with request code
        // 1100.
        Intent request = ProfileTab.startedForResult(reader.get(), 1100);
        assertEquals(SaveFormTemplatesActivity.class.getName(), request.getComponent().getClassName());

        Activity saveAs = AppHost.launch(request);
        AppHost.tap(saveAs, "Save location");
        // Tapping Save location starts FillSaveAsActivity, which is only checked as started, not
        // driven.
        assertEquals(FillSaveAsActivity.class.getName(), shadowOf(saveAs).getNextStartedActivity().getComponent().getClassName());
        // The name field is the first EditText in the second child of the view that holds the
        // toolbar.
        ViewGroup content = (ViewGroup) saveAs.findViewById(R.id.toolbar).getParent();
        AppHost.first(content.getChildAt(1), EditText.class).setText(name);
        AppHost.tap(saveAs, "Save");
        assertTrue(saveAs.isFinishing());
        // Save finishes the screen with result code 1105; Robolectric does not deliver results
        // itself, so this code and the result intent are relayed to the reader.
        assertEquals(1105, shadowOf(saveAs).getResultCode());
        shadowOf(reader.get()).receiveResult(request, 1105, shadowOf(saveAs).getResultIntent());
        FillForms.closed(reader);
        // The copy's path comes from file_path in the save-as screen's result.
        return new File(shadowOf(saveAs).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void aFilledTemplateIsSavedAsANamedCopyThatJoinsTheRecentFormsAndTheNextCopyGoesBeside() throws Exception {
        File template = FillForms.template("Lease.pdf");
        // The template joins the recent list so the main screen shows it, keyed by the hash of its
        // File, which follows its path.
        RecentReadingHistory.addRecent(template.hashCode(), template.getName(), template.getPath());
        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        AppHost.tap(main, "Lease");

        File copy = saveCopy(TestPdfs.follow(main), "Tenant", "Lease signed");
        // The .pdf extension is added to the typed name.
        assertEquals("Lease signed.pdf", copy.getName());
        assertEquals("Tenant", FillForms.values(copy).get("name"));
        // The template itself stays empty.
        assertEquals("", FillForms.values(template).get("name"));
        boolean listed = false;
        for (RecentFileRecord record : RecentReadingHistory.getRecentList()) {
            // The |= scans the whole list, so the copy may sit anywhere in it.
            listed |= copy.getPath().equals(record.mPath);
        }
        assertTrue(listed);

        // The second round opens the template directly, not from the main screen, and gives the
        // copy another name.
        File second = saveCopy(FillForms.open(template), "Landlord", "Lease 2");
        // Both copies land in the same folder.
        assertEquals(copy.getParent(), second.getParent());
        assertEquals("Landlord", FillForms.values(second).get("name"));
    }
}
