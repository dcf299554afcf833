/*
 * Checks crash recovery on open. A crash record saved in CrashHistoryManager names a 3-page file
 * as both its source and the file being opened, and a 4-page file as its backup. Opening the
 * 3-page file through a view intent shows 1/4, so the backup is what the reader loaded. Leaving
 * writes it over the source, which then has 4 pages, and the crash history is left empty.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.norvavio.pdf.share.crash.CrashHistoryManager;
import cn.norvavio.pdf.share.crash.CrashRecord;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSaveTest {

    @Test
    public void aCrashBackupOfTheFileIsOpenedInsteadAndSavedOverItOnLeaving() throws Exception {
        // The different page counts, 3 and 4, tell the two files apart both in the indicator and
        // in the saved file.
        File pdf = TestPdfs.make("three.pdf", 3, null);
        File backup = TestPdfs.make("backup.pdf", 4, null);
        CrashRecord record = new CrashRecord();
        record.setSourceFile(pdf.getAbsolutePath());
        record.setOpeningFile(pdf.getAbsolutePath());
        record.setBackupFile(backup.getAbsolutePath());
        CrashHistoryManager.getInstance().saveRecord(record);

        ActivityController<PDFFillSignAct> reader = TestPdfs.follow(AppHost.launch(TestPdfs.viewIntent(pdf)));
        assertTrue(AppHost.texts(reader.get()).contains("1/4"));
        TestPdfs.leave(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(4, saved.getNumberOfPages());
        }
        assertTrue(CrashHistoryManager.getInstance().getList().isEmpty());
    }
}
