/*
 * Checks the file radar. Once the main screen is up, a PDF written into the shared Download folder
 * is stored as a JSON record in a preferences file, and a non-PDF write leaves nothing. found()
 * reads that record back for the assertions. The second test follows the same drop into the UI:
 * after the recent-forms fragment refreshes, the main screen shows the file's name, and tapping
 * its row opens the received-files list that holds it.
 */
package cn.norvavio.pdf.document.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.common.db.persistence.CloudPreferences;
import cn.norvavio.pdf.document.entites.FileRecord;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.fillsign.main.Taps;
import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsFragment;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FileRadarTest {

    private static FileRecord found() {
        SharedPreferences record = CloudPreferences.open(AppHost.context(), "fileradar_record");
        // An empty stored value parses to null, so before any PDF has arrived this returns null.
        return new Gson().fromJson(record.getString("fileradar_recent_record", ""), FileRecord.class);
    }

    @Test
    public void theRadarThatTheMainScreenStartsRecordsANewPdfInAWatchedFolder() throws Exception {
        // Download is made before the main screen starts, so the folder already exists when the
        // radar that screen starts begins.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Screens.main();

        // The text file comes first to show that a non-PDF write in the same folder records
        // nothing.
        try (FileWriter notes = new FileWriter(new File(Environment.getExternalStorageDirectory(), "Download/notes.txt"))) {
            notes.write("not a pdf");
        }
        AppHost.settle(Duration.ofSeconds(1));
        assertNull(found());

        File invoice = Screens.pdf("Download/invoice.pdf");
        AppHost.settle(Duration.ofSeconds(1));
        FileRecord record = found();
        assertNotNull(record);
        assertEquals(invoice.getPath(), record.filePath);
        assertEquals("invoice.pdf", record.fileName);
        // fromEn holds only the folder's name, here Download, not the full path.
        assertEquals("Download", record.fromEn);
    }

    @Test
    public void aPdfDroppedAfterTheStartIsNamedOnTheRadarRowAndListedUnderReceivedFiles() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        MainActivity main = Taps.main();
        Screens.pdf("Download/invoice.pdf");
        // Refresh is called by hand so the radar row picks up a file dropped after the screen
        // opened.
        Taps.fragment(main, RecentFormsFragment.class).onRefresh();
        AppHost.settle(Duration.ofSeconds(1));
        assertTrue(AppHost.texts(main).contains("invoice.pdf"));

        AppHost.tap(main, "New file found on this device");
        Activity received = AppHost.next(main);
        assertTrue(received instanceof RecentlyDocumentActivity);
        assertTrue(AppHost.texts(received).contains("invoice.pdf"));
    }
}
