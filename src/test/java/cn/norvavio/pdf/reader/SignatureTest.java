/*
 * Drives the fill-and-sign reader through the Robolectric host. Each test makes a form PDF, opens
 * the reader on it and works the sign panel by its shown texts. The result is checked either on
 * the page's picture layer or in the PDF saved after leaving. Signatures are drawn in the editor
 * that signatureEditor reaches, the saved file is read back with PDFBox in strokeColour, and
 * clearColumn checks a placed picture's edges.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.norvavio.pdf.pay.view.fill.FillSignSubscribeActivity;
import cn.norvavio.pdf.reader.picture.stamp.PictureLayer;
import cn.norvavio.pdf.reader.sign.SignLogicActivity;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    /** The signature editor that the sign panel's "Create signature" opens. */
    private static Activity signatureEditor(PDFFillSignAct reader) {
        // Each tap settles the looper, so the panel's entry is shown before the second tap.
        // AppHost.next then launches whatever the reader started and returns null if nothing was
        // started, which fails the instanceof check.
        AppHost.tap(reader, "Sign");
        AppHost.tap(reader, "Create signature");
        Activity editor = AppHost.next(reader);
        assertTrue(editor instanceof SignLogicActivity);
        return editor;
    }

    @Test
    public void aDrawnSignatureIsPlacedOnThePageMovedAndSavedAsStrokes() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        Activity editor = signatureEditor(reader.get());
        View pad = editor.findViewById(R.id.signatureEditorView);
        TestPdfs.drag(pad, 60, 200, 300, 260);
        TestPdfs.drag(pad, 80, 300, 250, 180);
        AppHost.tap(editor, "Save");
        // Save must close the editor; the settle lets the reader place the new signature before
        // its layer is read.
        assertTrue(editor.isFinishing());
        AppHost.settle(Duration.ofSeconds(1));

        // The new signature stands selected in the middle of the page; a drag moves it.
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        PictureLayer layer = (PictureLayer) view.getRender().findDecor(DecorKey.SIGNATURE_CONTROL);
        // Copied, so the width compared at the end is the one from before the drag even if the
        // picture changes its bounds object in place.
        RectF placed = new RectF(layer.getPicture(1).getBounds());
        RectF onScreen = ((PageNavigator) view.getBaseLogic()).pageToScreenRect(1, new RectF(placed));
        // Drawn before the drag, so the touch lands on a laid-out page at the screen rectangle
        // just computed.
        TestPdfs.frame(view);
        TestPdfs.drag(view, onScreen.centerX(), onScreen.centerY(), onScreen.centerX() + 40, onScreen.centerY() + 60);
        RectF moved = layer.getPicture(1).getBounds();
        RectF movedOnScreen = ((PageNavigator) view.getBaseLogic()).pageToScreenRect(1, new RectF(moved));
        // It moves by no more than the drag, so it stays on the page.
        assertTrue(movedOnScreen.left > onScreen.left && movedOnScreen.left <= onScreen.left + 40.5);
        assertTrue(movedOnScreen.top > onScreen.top && movedOnScreen.top <= onScreen.top + 60.5);
        // The drag moves the signature without resizing it: the page-unit width stays within 0.01.
        assertEquals(placed.width(), moved.width(), 0.01);

        TestPdfs.leave(reader);
        assertTrue(FillForms.strokes(pdf) > 0);
    }

    @Test
    public void theLongSignatureIsForMembersAndSendsOthersToThePlans() throws Exception {
        ActivityController<PDFFillSignAct> reader = FillForms.open(FillForms.make("form.pdf"));
        Activity editor = signatureEditor(reader.get());
        View pad = editor.findViewById(R.id.signatureEditorView);
        // Width is read before the tap; an equal width after a frame shows the tap left the pad as
        // it was for a user sent to the plans.
        int width = pad.getWidth();
        AppHost.tap(editor, "Long signature");
        assertEquals(FillSignSubscribeActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        TestPdfs.frame(editor.getWindow().getDecorView());
        assertEquals(width, pad.getWidth());
    }

    @Test
    public void theRedPenDrawsRedStrokes() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        Activity editor = signatureEditor(reader.get());

        // The pen colour icon leads the editor's bottom bar; a tap opens the colour chooser.
        View pen = ((ViewGroup) editor.findViewById(R.id.img_vip).getParent()).getChildAt(0);
        pen.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        // The chooser is a pop-up window outside the editor's view tree, so it is read from the
        // application's latest pop-up.
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chooser.findViewById(R.id.font_color_red).performClick();
        int red = editor.getResources().getColor(R.color.sign_red);

        TestPdfs.drag(editor.findViewById(R.id.signatureEditorView), 60, 200, 300, 260);
        AppHost.tap(editor, "Save");
        AppHost.settle(Duration.ofSeconds(1));
        TestPdfs.leave(reader);
        assertEquals(red, strokeColour(pdf));
    }

    @Test
    public void aBlankDateKeepsTheDateDialogOpenAndATypedOneIsPlacedWhole() throws Exception {
        ActivityController<PDFFillSignAct> reader = FillForms.open(FillForms.make("form.pdf"));
        AppHost.tap(reader.get(), "Sign");
        AppHost.tap(reader.get(), "Date");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = AppHost.first(dialog.getWindow().getDecorView(), EditText.class);
        // Spaces only: the positive button must leave the dialog open and the text as typed, not
        // cleared or trimmed.
        input.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertTrue(dialog.isShowing());
        assertEquals("  ", input.getText().toString());

        input.setText("Wednesday, December 16, 2026");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        // The whole date stands in the placed picture: its first and last columns are clear.
        PictureLayer layer = (PictureLayer) FillForms.renderView(reader.get()).getRender().findDecor(DecorKey.SIGNATURE_CONTROL);
        Bitmap date = layer.getPicture(1).getBitmap();
        // Transparent first and last columns mean the drawn date stops short of both edges instead
        // of being cut off by the bitmap.
        assertTrue(clearColumn(date, 0) && clearColumn(date, date.getWidth() - 1));
    }

    /**
     * True when every pixel in column x has zero alpha, whatever its colour; a bitmap with no rows
     * gives true.
     */
    private static boolean clearColumn(Bitmap bitmap, int x) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                return false;
            }
        }
        return true;
    }

    /** The colour of the first stroke ("RG") on the first page, as ARGB. */
    private static int strokeColour(File file) throws Exception {
        // An operator follows its operands in the token list, so RG's red, green and blue are the
        // three tokens before it, which is why the search starts at index 3. A non-numeric operand
        // there would fail the COSNumber cast.
        try (PDDocument doc = Loader.loadPDF(file)) {
            List<Object> tokens = new PDFStreamParser(doc.getPage(0)).parse();
            for (int i = 3; i < tokens.size(); i++) {
                if (tokens.get(i) instanceof Operator && "RG".equals(((Operator) tokens.get(i)).getName())) {
                    // Alpha starts at 0xFF and each component is scaled from 0..1 to 0..255 and
                    // shifted in: operands 1 0 0 give 0xFF, 0xFFFF, 0xFFFF00, then 0xFFFF0000, the
                    // int for opaque red.
                    int argb = 0xFF;
                    for (int c = 3; c > 0; c--) {
                        argb = argb << 8 | Math.round(((COSNumber) tokens.get(i - c)).floatValue() * 255);
                    }
                    return argb;
                }
            }
        }
        // With no RG operator the result is 0, which matches no opaque colour, so the colour
        // assertion fails.
        return 0;
    }
}
