/*
 * Covers sharing and printing from the reader's title bar, where button 1 shares and button 2
 * opens a more menu whose Print entry prints. Tests fill the name field first, and the answer to
 * the prompt that follows decides whether the form is saved before it goes out. Apps that accept a
 * PDF through ACTION_SEND are installed so the share sheet has entries. PrintService.printed holds
 * whatever was handed to printing, so tests clear it before the step they check and read it
 * afterwards.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.share.ui.widgets.share.view.HorizontalPageLayoutManager;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.system.PrintService;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePrintTest {

    private static void fillName(ActivityController<PDFFillSignAct> reader, String name) {
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        // The field is picked by tapping it, and then the text is typed into it.
        FillForms.tap(view, FillForms.at(view, FillForms.NAME));
        FillForms.type(reader.get(), name);
    }

    /** The share sheet, shown after Share, once the prompt's Cancel has saved the form named "Shared". */
    private static View shareSheet(ActivityController<PDFFillSignAct> reader) {
        fillName(reader, "Shared");
        // Title button 1 is Share; Cancel on the prompt still saves the form, and three seconds
        // let the sheet dialog appear.
        FillForms.titleButton(reader.get(), 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(Duration.ofSeconds(3));
        // The sheet is the newest dialog; a frame lays it out so its sizes can be read.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestPdfs.frame(sheet);
        return sheet;
    }

    /** Chooses the entry of the title bar's more menu. */
    private static void more(PDFFillSignAct reader, String entry) {
        FillForms.titleButton(reader, 2).performClick();
        // The more menu is a PopupWindow, found as the application's latest one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(menu.getContentView(), entry);
        AppHost.settle(Duration.ofSeconds(2));
    }

    @Test
    public void shareSavesTheFormFirstAndSendsItToTheAppPickedOnTheShareSheet() throws Exception {
        // A stand-alone app that accepts a PDF through ACTION_SEND, so the sheet lists it.
        AppHost.installApp("Mail", "com.example.mail", "com.example.mail.Compose",
                new Intent(Intent.ACTION_SEND).setType("application/pdf").addCategory(Intent.CATEGORY_DEFAULT));
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);

        View sheet = shareSheet(reader);
        // The form is already saved when the sheet shows.
        assertEquals("Shared", FillForms.values(pdf).get("name"));
        // the grid is as tall as its row, so the apps show
        assertTrue(AppHost.first(sheet, RecyclerView.class).getHeight() > 0);
        // Tapping the app starts a send intent aimed at that app's package, with the file as a Uri
        // in EXTRA_STREAM.
        AppHost.tap(sheet, "Mail");
        Intent sent = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    @Test
    public void printingHandsThePrintServiceTheFormAsShownWithoutSavingIt() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        fillName(reader, "Printed");
        more(reader.get(), "Print");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(Duration.ofSeconds(2));

        // The printed document carries the typed value, while the file on disk keeps its empty
        // field.
        try (PDDocument printed = Loader.loadPDF(PrintService.printed)) {
            assertEquals("Printed", printed.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
        assertEquals("", FillForms.values(pdf).get("name"));
    }

    @Test
    public void aPrintAfterSavingTheFormIsNotRepeatedWhenTheDocumentIsReloadedLater() throws Exception {
        File template = FillForms.template("Lease.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(template);
        fillName(reader, "Tenant");
        more(reader.get(), "Print");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Intent request = ProfileTab.startedForResult(reader.get(), 1102);
        Activity saveAs = AppHost.launch(request);
        AppHost.tap(saveAs, "Save");
        AppHost.settle(Duration.ofSeconds(2));
        Intent saved = shadowOf(saveAs).getResultIntent();
        // Cleared before the result goes back to the reader, so a non-null value afterwards shows
        // that printing followed the save.
        PrintService.printed = null;
        // The save-as result is relayed with result code 1105, since Robolectric does not deliver
        // it.
        shadowOf(reader.get()).receiveResult(request, 1105, saved);
        AppHost.settle(Duration.ofSeconds(3));
        assertNotNull(PrintService.printed);

        // Cleared again, because reopening the saved copy must not print it a second time.
        PrintService.printed = null;
        reader.get().reopenDocument(saved.getStringExtra("file_path"));
        AppHost.settle(Duration.ofSeconds(3));
        assertNull(PrintService.printed);
    }

    @Test
    public void aFileThatForbidsPrintingIsNotPrinted() throws Exception {
        // locked.pdf is a copy of form.pdf, saved encrypted with an owner password and a
        // permission set that forbids printing.
        File pdf = new File(FillForms.make("form.pdf").getParent(), "locked.pdf");
        try (PDDocument doc = Loader.loadPDF(new File(pdf.getParent(), "form.pdf"))) {
            AccessPermission rights = new AccessPermission();
            rights.setCanPrint(false);
            doc.protect(new StandardProtectionPolicy("owner", "", rights));
            doc.save(pdf);
        }
        // Cleared before Print, so a null value afterwards shows nothing reached printing.
        PrintService.printed = null;
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        more(reader.get(), "Print");

        // Instead of printing, the reader shows a dialog with the pdf_print_protected text.
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(reader.get().getString(R.string.pdf_print_protected),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertNull(PrintService.printed);
    }

    @Test
    public void aSwipeOnTheShareSheetTurnsOnePage() throws Exception {
        // 17 apps: three pages of eight
        for (int i = 1; i <= 17; i++) {
            AppHost.installApp("App " + i, "com.example.app" + i, "com.example.app" + i + ".Send",
                    new Intent(Intent.ACTION_SEND).setType("application/pdf").addCategory(Intent.CATEGORY_DEFAULT));
        }
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);

        RecyclerView grid = AppHost.first(shareSheet(reader), RecyclerView.class);
        float y = grid.getHeight() / 2f;
        // A leftward drag from 80% to 40% of the grid's width, less than one page, has to end
        // exactly on the next page.
        TestPdfs.drag(grid, grid.getWidth() * 0.8f, y, grid.getWidth() * 0.4f, y);
        AppHost.settle(Duration.ofSeconds(2));
        // the first page's first app lies one page width to the left: the second page shows
        int pageWidth = ((HorizontalPageLayoutManager) grid.getLayoutManager()).getPageWidth();
        // getChildAt(0) is taken as the first page's first app; its left edge at minus one page
        // width shows that exactly one page was turned.
        assertEquals(-pageWidth, grid.getChildAt(0).getLeft());
    }
}
