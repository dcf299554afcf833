/*
 * Tests the fill reader's font panel against a local font server held by the AppServers rule. One
 * test picks a font that must be downloaded, a colour and a size, then checks the saved text
 * annotation's appearance string. Another makes the download fail after the list has loaded. A
 * third checks the download offer for the first listed font when a form opens. Font files are
 * looked for in the app's font folder through a polling helper.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTest {
    @Rule
    public AppServers servers = new AppServers();

    /** The font file unpacked in the app's font folder, waited for a little. */
    private static File font(String name) {
        // Polls up to ten times, a second each, because the download and unpack finish after the
        // tap returns. The file is returned whether or not it appeared, so callers assert that it
        // exists.
        File file = new File(AppEnvironment.getInstance().getPaths().getDirectory(), name);
        for (int i = 0; i < 10 && !file.exists(); i++) {
            AppHost.settle(Duration.ofSeconds(1));
        }
        return file;
    }

    @Test
    public void aFreeFontFromTheFontServerAndASizeFromTheListShapeTheTypedText() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        // The point (100, 300) is below every field of the form, so the tap lands on empty page.
        // The text typed later becomes a fourth annotation after the three widgets.
        FillForms.tap(view, FillForms.at(view, new PDRectangle(100, 300, 10, 10)));
        FillForms.keyboardShown(reader.get());
        reader.get().findViewById(R.id.pdf_fill_float_bar_font).performClick();
        AppHost.settle(Duration.ofSeconds(3));
        // A frame of the whole window is drawn so the font list's rows exist before their texts
        // are read.
        TestPdfs.frame(reader.get().getWindow().getDecorView());
        assertTrue(AppHost.texts(reader.get()).contains("DejaVu Sans Mono"));

        // A free font not on the device yet: the free-font dialog downloads it, then a tap takes it.
        AppHost.tap(reader.get(), "DejaVu Serif");
        // The Download button is looked up in the latest dialog's own window, because that dialog
        // is not among the activity's views.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download");
        assertTrue(font("DejaVuSerif.ttf").exists());
        // A second tap on the same name, once the file is present, takes the font.
        AppHost.tap(reader.get(), "DejaVu Serif");
        // The third swatch is red; the size label follows the size chosen from the list.
        ((ViewGroup) reader.get().findViewById(R.id.gl_font_color)).getChildAt(2).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        // 14.0 is the size label before the change, and tapping it opens the list of sizes as a
        // dialog.
        AppHost.tap(reader.get(), "14.0");
        View sizes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestPdfs.frame(sizes);
        AppHost.tap(sizes, "12.0");
        assertTrue(AppHost.texts(reader.get()).contains("12.0"));
        FillForms.type(reader.get(), "Serif words");

        // Leaving the reader saves into the same file, which is then loaded.
        TestPdfs.leave(reader);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Index 3 is the first annotation after the three field widgets that make adds.
            PDAnnotation text = doc.getPage(0).getAnnotations().get(3);
            assertEquals("Serif words", text.getContents());
            String da = text.getCOSObject().getString(COSName.DA);
            // The DA string must name the font resource and size 12 and end with the rg fill
            // operator for the chosen swatch. da is passed as the assert message so a failure
            // shows the whole string.
            assertTrue(da, da.startsWith("/DejaVuSerif 12 Tf") && da.endsWith(" 0.7765 0.1569 0.1569 rg"));
        }
    }

    @Test
    public void aFontDownloadThatFailsTakesItsProgressAwayAndSaysSo() throws Exception {
        ActivityController<PDFFillSignAct> reader = FillForms.open(FillForms.make("form.pdf"));
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        FillForms.tap(view, FillForms.at(view, new PDRectangle(100, 300, 10, 10)));
        FillForms.keyboardShown(reader.get());
        reader.get().findViewById(R.id.pdf_fill_float_bar_font).performClick();
        AppHost.settle(Duration.ofSeconds(3));
        // The connection drops after the list came.
        servers.server().stop();
        AppHost.tap(reader.get(), "DejaVu Serif");
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download");
        AppHost.settle(Duration.ofSeconds(2));
        // The parent of R.id.progress is what is checked, so the whole progress area must be gone.
        // A toast must also carry the download-failed string.
        View progress = (View) reader.get().findViewById(R.id.progress).getParent();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(reader.get().getString(R.string.public_download_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh")
    public void openingAFormOffersTheFirstFontOfTheListWhenItIsNotOnTheDevice() throws Exception {
        // Under the zh locale, opening the form is enough to bring up the offer; no tap on the
        // page comes first.
        FillForms.open(FillForms.make("form.pdf"));
        AppHost.settle(Duration.ofSeconds(2));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        View prompt = offer.getWindow().getDecorView();
        assertEquals("DejaVu Serif", ((TextView) prompt.findViewById(cn.norvavio.pdf.share.R.id.third_text)).getText().toString());
        AppHost.tap(prompt, "Download");
        // Tapping Download closes the offer, and the file still arrives in the font folder
        // afterwards.
        assertFalse(offer.isShowing());
        assertTrue(font("DejaVuSerif.ttf").exists());
    }
}
