/*
 * Fills a generated PDF form in the reader and checks both what is saved and what is drawn while
 * the user types. FillForms makes the file, opens PDFFillSignAct on it and maps page rectangles to
 * view points. After TestPdfs.leave, the file is read back with PDFBox. A tap inside a field edits
 * that field, while a tap on an empty spot such as BLANK starts a typewriter box that is saved as
 * a FreeText annotation.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillFormTest {

    /**
     * A 10x10 area at (100, 300) in page units, used as a spot that holds no field.
     */
    private static final PDRectangle BLANK = new PDRectangle(100, 300, 10, 10);

    @Test
    public void fieldsCheckBoxesChoicesAndTextTypedAnywhereAreInTheSavedForm() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        PDFRenderView_Fill view = FillForms.renderView(reader.get());

        FillForms.tap(view, FillForms.at(view, FillForms.NAME));
        FillForms.type(reader.get(), "John Smith");
        FillForms.tap(view, FillForms.at(view, FillForms.AGREE));
        FillForms.tap(view, FillForms.at(view, FillForms.COLOR));
        Dialog choices = ShadowDialog.getLatestDialog();
        // Picking Green closes the choice dialog at once.
        AppHost.tap(choices.getWindow().getDecorView(), "Green");
        assertFalse(choices.isShowing());
        FillForms.tap(view, FillForms.at(view, BLANK));
        FillForms.type(reader.get(), "Free words");

        TestPdfs.leave(reader);
        // Each field keeps its typed or chosen value, and the choice field's value is a list.
        assertEquals("{name=John Smith, agree=Yes, color=[Green]}", FillForms.values(pdf).toString());
        assertEquals("[Free words]", freeTexts(pdf).toString());
    }

    @Test
    public void aTypewriterBoxTappedAgainTakesMoreTextAndAnEmptyOneIsNotKept() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        PointF box = FillForms.at(view, BLANK);
        FillForms.tap(view, box);
        FillForms.type(reader.get(), "Note");
        // This tap leaves the first box. The single entry expected below shows that no empty box
        // is saved for this tap.
        FillForms.tap(view, FillForms.at(view, new PDRectangle(400, 100, 10, 10)));
        // Six pixels right of the first tap still falls in the box, so it reopens the box and the
        // text is added: "Note" plus " more".
        FillForms.tap(view, new PointF(box.x + 6, box.y));
        FillForms.type(reader.get(), " more");

        TestPdfs.leave(reader);
        assertEquals("[Note more]", freeTexts(pdf).toString());
    }

    @Test
    public void textBeingTypedShowsOnThePageBeforeTheFieldOrBoxIsLeft() throws Exception {
        ActivityController<PDFFillSignAct> reader = FillForms.open(FillForms.make("form.pdf"));
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        for (PDRectangle where : new PDRectangle[]{FillForms.NAME, BLANK}) {
            PointF at = FillForms.at(view, where);
            FillForms.tap(view, at);
            int before = ink(view, at.y);
            // Eight wide letters make a clear difference: after one frame, at least 11 more dark
            // pixels must show in the band.
            FillForms.type(reader.get(), "WWWWWWWW");
            TestPdfs.frame(view);
            assertTrue(ink(view, at.y) > before + 10);
        }
    }

    /** The dark (text) pixels that the view shows along a band of 20 pixels around the height y. */
    private static int ink(View view, float y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int count = 0;
        // Rows y-10 to y+9, clamped to the bitmap; for y = 5 that is rows 0 to 14.
        for (int row = Math.max(0, (int) y - 10); row < Math.min(shot.getHeight(), (int) y + 10); row++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int pixel = shot.getPixel(x, row);
                // A pixel counts as ink only when red, green and blue are all below 80.
                count += Color.red(pixel) < 80 && Color.green(pixel) < 80 && Color.blue(pixel) < 80 ? 1 : 0;
            }
        }
        return count;
    }

    private static List<String> freeTexts(File pdf) throws Exception {
        List<String> texts = new ArrayList<>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Reads only the first page's annotations, and keeps only the FreeText ones, in the
            // order they are stored.
            for (PDAnnotation annotation : doc.getPage(0).getAnnotations()) {
                if ("FreeText".equals(annotation.getSubtype())) {
                    texts.add(annotation.getContents());
                }
            }
        }
        return texts;
    }
}
