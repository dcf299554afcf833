/*
 * Drives the fill-and-sign reader's picture editor under Robolectric with native graphics, then
 * checks the saved PDF with PDFBox. memberInserts sets up a monthly subscription and a sign-in,
 * and opens the picture editor after one pass through the subscribe screen. It then answers the
 * picture chooser through choosePicture with a generated one-colour PNG, and every test starts
 * from that inserted picture. The tests act on the editor's SelectionOverlay, found through the
 * render view's PICTURE_EDITOR decor. Where they save, they leave the reader so the file is
 * written before imagePlaces or the page's image resources are read back.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.login.ProfileTab;
import cn.norvavio.pdf.pay.PlayStore;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.view.fill.FillSignSubscribeActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.reader.picture.edit.SelectionOverlay;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    /**
     * JUnit applies this rule around each test of the class.
     */
    @Rule
    public AppServers servers = new AppServers();

    /** The picture chooser that the picture editor started, answered with a width by height picture as it answers. */
    private static void choosePicture(PDFFillSignAct reader, int width, int height) throws Exception {
        // Activities started for a result are taken off the queue one at a time, and any that is
        // not the picture chooser is skipped; if the queue runs dry, the null result stops the
        // test with an exception instead of ending the loop.
        ShadowActivity.IntentForResult chooser;
        do {
            chooser = shadowOf(reader).getNextStartedActivityForResult();
        } while (!ChoosePictureActivity.class.getName().equals(chooser.intent.getComponent().getClassName()));
        // The chooser has to have been started from the insert-picture path, which this origin
        // extra marks.
        assertEquals("from_insert_pic", chooser.intent.getStringExtra("origin"));
        File photo = new File(reader.getCacheDir(), "photo.png");
        // The picture is a width by height opaque bitmap of one colour, written to the cache
        // directory as PNG; PNG is lossless, so the quality of 100 has no effect.
        Bitmap blue = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric does not route results between activities, so the chooser's answer is
        // delivered by hand: RESULT_OK with the picture file's path under file_path.
        shadowOf(reader).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("file_path", photo.getPath()));
    }

    /** The translation of each image drawn on the first page (the e and f of its cm). */
    private static List<float[]> imagePlaces(File pdf) throws Exception {
        List<float[]> places = new ArrayList<>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Only the first page's content stream is parsed, into one flat list of operands and
            // operators in drawing order.
            List<Object> tokens = new PDFStreamParser(doc.getPage(0)).parse();
            for (int i = 0; i < tokens.size(); i++) {
                // Each image is expected to be drawn as a b c d e f cm /Name Do, so the token four
                // back from Do is e, the x, and three back is f, the y; a Do preceded by anything
                // else fails the COSNumber cast.
                if (tokens.get(i) instanceof Operator && "Do".equals(((Operator) tokens.get(i)).getName())) {
                    places.add(new float[] {((COSNumber) tokens.get(i - 4)).floatValue(), ((COSNumber) tokens.get(i - 3)).floatValue()});
                }
            }
        }
        return places;
    }

    @Test
    public void picturesAreForMembersAndAMembersInsertedPictureIsSavedWhereItWasMoved() throws Exception {
        File pdf = FillForms.make("form.pdf");
        ActivityController<PDFFillSignAct> reader = memberInserts(pdf, 200, 100);
        PDFRenderView_Fill view = FillForms.renderView(reader.get());
        TestPdfs.frame(view);
        // The overlay's display rect is copied before the drag, and its centre is where the drag
        // grabs the picture to move it.
        RectF picture = new RectF(((SelectionOverlay) view.getRender().findDecor(DecorKey.PICTURE_EDITOR)).getDisplayRect());
        // The move is 40 pixels right and 40 down on screen; down on screen becomes a smaller y in
        // PDF space, where y grows upward.
        TestPdfs.drag(view, picture.centerX(), picture.centerY(), picture.centerX() + 40, picture.centerY() + 40);
        // OK commits the picture to the page before the reader is left and the file saved.
        AppHost.tap(reader.get(), "OK");

        TestPdfs.leave(reader);
        List<float[]> places = imagePlaces(pdf);
        // The inserted picture has to be the only image drawn on the page.
        assertEquals(1, places.size());
        // inserted in the middle of the page (the 100-wide picture's left edge at 256), moved
        // right and down
        assertTrue(places.get(0)[0] > 256);
        assertTrue(places.get(0)[1] < 371);
    }

    /**
     * A member's reader of the given form, whose picture editor has just inserted a width by height
     * picture. Picture editing first asks a non-member to subscribe.
     */
    private static ActivityController<PDFFillSignAct> memberInserts(File pdf, int width, int height) throws Exception {
        // The store is set to sell the plans and to hold a monthly purchase dated now, and the
        // profile is signed in, all before the reader opens.
        PlayStore.sellsThePlans();
        PlayStore.holds("fillsign_monthly", System.currentTimeMillis(), true, true);
        ProfileTab.signedIn();
        ActivityController<PDFFillSignAct> reader = FillForms.open(pdf);
        AppHost.tap(reader.get(), "Sign");
        // As a non-member, the first Edit picture starts the subscription screen for a result with
        // request code 1200 instead of opening the editor.
        AppHost.tap(reader.get(), "Edit picture");
        Intent plans = ProfileTab.startedForResult(reader.get(), 1200);
        assertEquals(FillSignSubscribeActivity.class.getName(), plans.getComponent().getClassName());
        // That screen is launched on its own and the monthly plan bought; until then waits for
        // MemberUtils to report membership.
        Activity pay = AppHost.launch(plans);
        AppHost.tap(pay, "Monthly");
        AppHost.tap(pay, "Subscribe now");
        ProfileTab.until(MemberUtils::isMember);

        // Now that the user is a member, the same tap adds the editor fragment under the tag
        // PictureEditorFragment.
        AppHost.tap(reader.get(), "Edit picture");
        Fragment editor = reader.get().getSupportFragmentManager().findFragmentByTag("PictureEditorFragment");
        assertNotNull(editor);
        ((ViewGroup) editor.getView().findViewById(R.id.pdf_fill_title_bar)).getChildAt(3).performClick();
        choosePicture(reader.get(), width, height);
        // The controller is returned with the picture inserted but still in the editor, not yet
        // committed with OK.
        return reader;
    }

    @Test
    public void aSquarePictureGrowsWhenItsCornerIsDragged() throws Exception {
        // A 100 by 100 picture, so the one being resized is square.
        PDFRenderView_Fill view = FillForms.renderView(memberInserts(FillForms.make("form.pdf"), 100, 100).get());
        TestPdfs.frame(view);
        SelectionOverlay overlay = (SelectionOverlay) view.getRender().findDecor(DecorKey.PICTURE_EDITOR);
        RectF before = new RectF(overlay.getDisplayRect());
        PointF corner = overlay.getCornerPoints()[2];  // bottom right
        // The corner is dragged 60 pixels out both ways, and a frame is drawn again so the
        // overlay's rect is updated before it is measured.
        TestPdfs.drag(view, corner.x, corner.y, corner.x + 60, corner.y + 60);
        TestPdfs.frame(view);
        // More than 20 pixels of growth is required on each side, well under the 60-pixel drag.
        assertTrue(overlay.getDisplayRect().width() > before.width() + 20);
        assertTrue(overlay.getDisplayRect().height() > before.height() + 20);
    }

    @Test
    public void aTapRightAfterAPictureIsInsertedDropsItsSelection() throws Exception {
        PDFRenderView_Fill view = FillForms.renderView(memberInserts(FillForms.make("form.pdf"), 200, 100).get());
        // before the editor's menu is shown, 200 ms after the insert
        FillForms.tap(view, new PointF(view.getWidth() / 2f, view.getHeight() - 40));
        SelectionOverlay overlay = (SelectionOverlay) view.getRender().findDecor(DecorKey.PICTURE_EDITOR);
        // A null display rect means the overlay has no selected picture left.
        assertNull(overlay.getDisplayRect());
    }

    @Test
    public void aLargePhotoIsInsertedWithThePixelsThatFitThePage() throws Exception {
        File pdf = FillForms.make("form.pdf");
        // A 2448 by 1632 photo, much larger than the page at one pixel per point.
        ActivityController<PDFFillSignAct> reader = memberInserts(pdf, 2448, 1632);
        TestPdfs.frame(FillForms.renderView(reader.get()));
        // Two seconds of settling let the insert finish before OK commits it.
        AppHost.settle(Duration.ofSeconds(2));
        AppHost.tap(reader.get(), "OK");

        TestPdfs.leave(reader);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            // The first XObject in the page's resources is taken as the inserted image, which
            // holds while it is the page's only one.
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            // the editor halves the 2448-wide photo to 1224, decoded to fit the 612-point page width
            assertEquals(612, image.getWidth(), 1);
        }
    }
}
