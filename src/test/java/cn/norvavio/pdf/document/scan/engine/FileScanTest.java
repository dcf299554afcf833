/*
 * Checks the file index. A refresh scans storage and reports through a change listener, after
 * which loadFiles returns the files of a given type. Every file is written as a PDF, so only its
 * extension decides which lists it lands in. The test scans once, then adds one file, deletes
 * another and scans again.
 */
package cn.norvavio.pdf.document.scan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.core.files.listener.DocumentChangeListener;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FileScanTest {

    private static void scan() throws InterruptedException {
        // The listener is added before the refresh so that a fast callback is not missed, and the
        // wait fails after 10 seconds.
        CountDownLatch done = new CountDownLatch(1);
        DocumentChangeListener listener = done::countDown;
        FileBrowserManager.getInstance().addListener(listener);
        FileBrowserManager.getInstance().refresh();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The listener is removed so listeners from earlier scans do not pile up on the manager.
        FileBrowserManager.getInstance().removeListener(listener);
    }

    private static Set<String> names(int type) {
        // A TreeSet makes the comparison with Set.of independent of the loader's order.
        Set<String> names = new TreeSet<>();
        for (DocumentEntity entity : FileBrowserManager.getInstance().loadFiles(type)) {
            names.add(entity.getName());
        }
        return names;
    }

    @Test
    public void theIndexSortsFilesByTypeSkipsHiddenOnesAndFollowsChanges() throws Exception {
        File report = Screens.pdf("Docs/Report.PDF");
        Screens.pdf("Docs/letter.docx");
        Screens.pdf("Docs/notes.txt");
        // The PDF inside a dot-folder must be left out of every list checked.
        Screens.pdf("Docs/.private/secret.pdf");
        scan();
        assertEquals(Set.of("Report.PDF"), names(4));
        // Type 0 holds the PDF and the .docx but not the .txt, which appears under type 5.
        assertEquals(Set.of("Report.PDF", "letter.docx"), names(0));
        assertEquals(Set.of("notes.txt"), names(5));

        Thread.sleep(20);
        Screens.pdf("Docs/new.pdf");
        report.delete();
        scan();
        // The rescan drops the deleted Report.PDF and picks up new.pdf.
        assertEquals(Set.of("new.pdf"), names(4));
    }
}
