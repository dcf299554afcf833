/*
 * Drives the recent-reading history through adds, a rename, a removal and a file deleted on disk,
 * and checks the names it returns in order. add() keys each entry by the hash of its path.
 */
package cn.norvavio.pdf.document.browser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class RecentReadingHistoryTest {

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (RecentFileRecord record : RecentReadingHistory.getRecentList()) {
            names.add(record.bookName);
        }
        return names;
    }

    private static void add(File file) {
        RecentReadingHistory.addRecent(file.getPath().hashCode(), file.getName(), file.getPath());
    }

    @Test
    public void historyKeepsPdfsOnceNewestLastAndFollowsRenamesRemovalsAndDeletedFiles() throws Exception {
        RecentReadingHistory.clearRecent();
        File a = Screens.pdf("a.pdf");
        File b = Screens.pdf("b.PDF");
        File c = Screens.pdf("c.pdf");
        // notes.txt holds a valid PDF yet never shows up, so the history goes by the extension,
        // and b.PDF shows that an upper-case extension is accepted.
        File text = Screens.pdf("notes.txt");
        add(a);
        add(b);
        add(text);
        // Re-adding a keeps a single entry and moves it to the end: a, b, a gives b.PDF, a.pdf.
        add(a);
        assertEquals(List.of("b.PDF", "a.pdf"), names());

        add(c);
        File renamed = new File(a.getParentFile(), "a2.pdf");
        a.renameTo(renamed);
        // The renamed entry is expected last, so b, a, c becomes b, c, a2.
        RecentReadingHistory.replaceRecent(a, renamed);
        assertEquals(List.of("b.PDF", "c.pdf", "a2.pdf"), names());

        RecentReadingHistory.removeRecent(c);
        // b is only deleted on disk, never removed from the history, yet it drops out of the list
        // when the list is read.
        b.delete();
        assertEquals(List.of("a2.pdf"), names());
    }
}
