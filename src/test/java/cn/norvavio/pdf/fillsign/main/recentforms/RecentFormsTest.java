/*
 * Uses the recent forms list on the main screen. A tap opens the reader with the file's path, and
 * a long press opens the share sheet. sortButton opens the template screen, and filterButton
 * switches the grid to 3 columns. A file announced by local broadcast appears after a refresh.
 */
package cn.norvavio.pdf.fillsign.main.recentforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.document.shares.ShareActionActivity;
import cn.norvavio.pdf.fillsign.databinding.AbstractRecentFormsListBinding;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.fillsign.main.Taps;
import cn.norvavio.pdf.fillsign.main.sheet.template.FillTemplateActivity;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class RecentFormsTest {

    @Test
    public void listGridRefreshTapLongPressAndBanner() throws Exception {
        MainActivity main = Taps.main();
        RecentFormsFragment fragment = Taps.fragment(main, RecentFormsFragment.class);
        AbstractRecentFormsListBinding binding = fragment.getBinding();
        RecyclerView list = binding.recentFormsList;

        // Item 0 is one of the samples added on the first start. Its path must be a real file.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Intent reader = Screens.started(main);
        assertEquals(PDFFillSignAct.class.getName(), reader.getComponent().getClassName());
        assertTrue(new File(reader.getStringExtra("FILEPATH")).isFile());

        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals(ShareActionActivity.class.getName(), Screens.started(main).getComponent().getClassName());

        // The button bound as sortButton is expected to open the template screen.
        binding.sortButton.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals(FillTemplateActivity.class.getName(), Screens.started(main).getComponent().getClassName());

        binding.filterButton.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        // The span count is 3 after filterButton.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        File copy = new File(main.getFilesDir(), "Lease.pdf");
        // A copy of the opened sample gives the new entry a real PDF under a new name.
        Files.copy(new File(reader.getStringExtra("FILEPATH")).toPath(), copy.toPath());
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("join_reading_history").putExtra("file_path", copy.getPath()));
        AppHost.settle(Duration.ofSeconds(1));
        // onRefresh is called directly so the list reloads from history.
        fragment.onRefresh();
        AppHost.settle(Duration.ofSeconds(1));
        // Two samples plus the new file make 3.
        assertEquals(3, list.getAdapter().getItemCount());
        // The new entry is shown as "Lease", without its extension.
        assertTrue(AppHost.texts(main).contains("Lease"));
    }
}
