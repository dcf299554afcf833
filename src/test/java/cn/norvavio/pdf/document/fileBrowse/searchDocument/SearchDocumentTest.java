package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.norvavio.pdf.document.Screens;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.norvavio.pdf.share.R;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SearchDocumentTest {

    @Test
    public void typingFiltersTheDevicePdfsAndATapOpensOneInTheReader() throws Exception {
        File invoice = Screens.pdf("Download/Invoice March.pdf");
        Screens.pdf("Documents/contract.pdf");
        Activity main = Screens.main();

        View searchIcon = main.findViewById(R.id.toolbar_right_button_one);
        // A click on a hidden view would still run its listener, so visibility is asserted
        // separately.
        assertEquals(View.VISIBLE, searchIcon.getVisibility());
        searchIcon.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity search = AppHost.next(main);
        assertTrue(search instanceof SearchDocumentActivity);

        EditText box = search.findViewById(R.id.toolbar_search_edit);
        // INVOICE in capitals must match Invoice March.pdf while contract.pdf stays out.
        box.setText("INVOICE");
        AppHost.settle(Duration.ofSeconds(2));
        List<String> texts = AppHost.texts(search);
        assertTrue(texts.contains("Invoice March.pdf"));
        assertFalse(texts.contains("contract.pdf"));

        AppHost.tap(search, "Invoice March.pdf");
        Intent reader = Screens.started(search);
        assertEquals(PDFFillSignAct.class.getName(), Screens.screenOf(reader));
        // The reader gets the full path of the tapped file in the FILEPATH extra.
        assertEquals(invoice.getPath(), reader.getStringExtra("FILEPATH"));
    }

    @Test
    public void searchingANameWhoseLowercaseIsLongerShowsIt() throws Exception {
        Screens.pdf("Download/\u0130zmir.pdf");
        Activity main = Screens.main();
        main.findViewById(R.id.toolbar_right_button_one).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity search = AppHost.next(main);

        EditText box = search.findViewById(R.id.toolbar_search_edit);
        // The query pdf matches the end of the name, past the point where the two lengths differ.
        box.setText("pdf");
        AppHost.settle(Duration.ofSeconds(2));
        assertTrue(AppHost.texts(search).contains("\u0130zmir.pdf"));
    }
}
