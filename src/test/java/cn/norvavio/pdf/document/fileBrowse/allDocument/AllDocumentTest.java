/*
 * Walks the all-documents screen reached from the main screen's plus sheet. It must list PDFs at
 * any depth of shared storage, open a tapped one in the reader with its path, and send a
 * long-pressed one to the share screen. It must also lead into the phone-storage browser down to a
 * nested folder. Screens.started captures each launch intent without running the screen it names.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.List;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.shares.ShareActionActivity;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AllDocumentTest {

    @Test
    public void thePlusSheetListsEveryPdfOpensOneAndBrowsesThePhoneFolders() throws Exception {
        File form = Screens.pdf("Download/form.pdf");
        // return.pdf sits two folders deep, so the list has to reach into nested folders.
        Screens.pdf("Documents/Taxes/return.pdf");
        Activity all = Screens.allDocuments();
        assertTrue(all instanceof SendAllDocumentActivity);
        List<String> texts = AppHost.texts(all);
        assertTrue(texts.toString(), texts.contains("form.pdf") && texts.contains("return.pdf"));

        AppHost.tap(all, "form.pdf");
        Intent reader = Screens.started(all);
        assertEquals(PDFFillSignAct.class.getName(), Screens.screenOf(reader));
        // The reader gets the file through the FILEPATH extra as its full path.
        assertEquals(form.getPath(), reader.getStringExtra("FILEPATH"));

        Screens.longPress(all, "return.pdf");
        Intent actions = Screens.started(all);
        assertEquals(ShareActionActivity.class.getName(), Screens.screenOf(actions));
        assertTrue(actions.getStringExtra("file_full_path").endsWith("Documents/Taxes/return.pdf"));

        AppHost.tap(all, "Phone storage");
        Activity phone = AppHost.next(all);
        assertTrue(phone instanceof PhoneDocumentActivity);
        // Each folder tap steps one level deeper on the same screen, Documents then Taxes.
        AppHost.tap(phone, "Documents");
        AppHost.tap(phone, "Taxes");
        assertTrue(AppHost.texts(phone).contains("return.pdf"));
    }
}
