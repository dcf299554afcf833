/*
 * Drives the share sheet's long-picture entry into the fill reader's picture preview and checks
 * what sharing writes and sends. A share produces either one tall image ending in a QR card or one
 * picture per page. preview opens the preview from a file, share empties the output folder, taps
 * share and picks a gallery app installed by the test, and grid opens the page grid. Two tests
 * call PageSelector directly to check which sets of pages a long picture may hold.
 */
package cn.norvavio.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.norvavio.pdf.document.shares.ShareActionActivity;
import cn.norvavio.pdf.reader.databinding.FillConvert2PicPreviewBinding;
import cn.norvavio.pdf.reader.shell.convert2pic.FillConvert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.PageSelector;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.pageselect.FillPageSelectFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select.ThumbnailSelectFragment;
import cn.norvavio.pdf.share.ShareApplication;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongPictureTest {

    /** The long-picture entry of the file's action sheet opens the reader on the picture preview. */
    static FillConvert2PicPreviewBinding preview(File pdf) {
        // The action sheet gets the file's path and size as extras. Tapping the entry starts the
        // reader, which follow turns into a controller, and the preview fragment's binding is
        // returned so tests can reach its views.
        Activity sheet = AppHost.launch(new Intent(AppHost.context(), ShareActionActivity.class)
                .putExtra("file_full_path", pdf.getPath()).putExtra("file_size", pdf.length()));
        AppHost.tap(sheet, "Save as long picture");
        ActivityController<PDFFillSignAct> reader = TestPdfs.follow(sheet);
        return reader.get().findFragmentByClass(FillConvert2PicPreviewFragment.class).getBinding();
    }

    /** Taps share and waits for the pictures to be written; the files that the share sheet's app is sent. */
    private static Intent share(FillConvert2PicPreviewBinding preview) throws Exception {
        // The output folder is emptied first, so only this share's pictures are there when a test
        // lists or decodes it.
        File dir = new File(ShareApplication.getInstance().getAppConfig().getDirectory());
        for (File old : dir.listFiles()) {
            old.delete();
        }
        preview.titleText.performClick();
        // Waits up to 60 rounds of a 250 ms sleep plus 250 ms of settling, about 30 seconds in
        // all, until the latest dialog is the share chooser.
        for (int i = 0; i < 60 && !ShadowDialog.getLatestDialog().toString().contains("ShareChooser"); i++) {
            Thread.sleep(250);
            AppHost.settle(Duration.ofMillis(250));
        }
        // Gallery is the app that a test installs with installApp. The intent of the next started
        // activity is what that app would receive.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The share tip opens the page grid; its pages, laid out. */
    private static RecyclerView grid(FillConvert2PicPreviewBinding preview) {
        preview.cardTip.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        // The preview's context is the reader activity itself.
        PDFFillSignAct reader = (PDFFillSignAct) preview.getRoot().getContext();
        RecyclerView grid = reader.findFragmentByClass(ThumbnailSelectFragment.class).getBinding().thumbnailRecyclerView;
        // A frame is drawn so the grid lays out and findViewHolderForAdapterPosition finds its
        // view holders.
        TestPdfs.frame(grid);
        return grid;
    }

    @Test
    public void theLongPictureIsOneTallImageWithTheStoreQrCodeAndPagePicturesAreOneEachPage() throws Exception {
        // The installed app accepts both single and multiple image sends, because this test shares
        // both ways.
        AppHost.installApp("Gallery", "com.example.gallery", "com.example.gallery.Send",
                new Intent(Intent.ACTION_SEND).setType("image/*").addCategory(Intent.CATEGORY_DEFAULT),
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").addCategory(Intent.CATEGORY_DEFAULT));
        FillConvert2PicPreviewBinding preview = preview(TestPdfs.make("three.pdf", 3, null));

        Intent sent = share(preview);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        File dir = new File(ShareApplication.getInstance().getAppConfig().getDirectory());
        Bitmap longPic = BitmapFactory.decodeFile(new File(dir, "longPic.png").getPath());
        // The long picture is 900 pixels wide. With three pages stacked above the card, it must be
        // taller than 3 × 1100 pixels.
        assertEquals(900, longPic.getWidth());
        assertTrue(longPic.getHeight() > 3 * 1100);
        // The bottom 600 rows, below the pages, are cut out and their ARGB pixels handed to ZXing.
        // ZXing must find a code whose text is the app's store page for this package name.
        Bitmap card = Bitmap.createBitmap(longPic, 0, longPic.getHeight() - 600, 900, 600);  // below the pages
        int[] pixels = new int[900 * 600];
        card.getPixels(pixels, 0, 900, 0, 0, 900, 600);
        String qr = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(900, 600, pixels)))).getText();
        assertEquals("https://play.google.com/store/apps/details?id=" + AppHost.context().getPackageName(), qr);

        // Switching modes works through a popup: the Long picture label opens it, and its Page
        // pictures item is tapped in the popup's own content view.
        AppHost.tap(preview.getRoot(), "Long picture");
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Page pictures");
        sent = share(preview);
        // Page pictures go out as one multiple send with one stream per page, three here.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<?> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        // share emptied the folder, so it now holds only the page pictures, and each must be
        // taller than wide.
        for (File page : dir.listFiles()) {
            Bitmap bitmap = BitmapFactory.decodeFile(page.getPath());
            assertTrue(page.getName(), bitmap.getHeight() > bitmap.getWidth());
        }
    }

    @Test
    public void theGridPicksPagesByTheirSelectorAndPreviewsAPageOnATap() throws Exception {
        FillConvert2PicPreviewBinding preview = preview(TestPdfs.make("three.pdf", 3, null));
        PDFFillSignAct reader = (PDFFillSignAct) preview.getRoot().getContext();
        RecyclerView grid = grid(preview);
        // All three pages start selected, so the share button counts 3.
        assertTrue(AppHost.texts(reader).containsAll(Arrays.asList("Select pages", "Preview", "Share (3)", "Select all")));
        // The selector icon toggles the first page off, which drops the count to 2.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selector).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertTrue(AppHost.texts(reader).contains("Share (2)"));
        // A tap on the second item's body rather than its selector opens the single-page preview
        // fragment.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        assertTrue(reader.findFragmentByClass(FillPageSelectFragment.class).isAdded());
    }

    @Test
    public void theGridsPreviewBringsThePreviewBackWhosePagePicturesAreThePagesKept() throws Exception {
        AppHost.installApp("Gallery", "com.example.gallery", "com.example.gallery.Send",
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").addCategory(Intent.CATEGORY_DEFAULT));
        FillConvert2PicPreviewBinding preview = preview(TestPdfs.make("three.pdf", 3, null));
        PDFFillSignAct reader = (PDFFillSignAct) preview.getRoot().getContext();
        RecyclerView grid = grid(preview);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selector).performClick();
        // Preview leaves the grid for the picture preview: the preview fragment is resumed and the
        // grid fragment is removed.
        AppHost.tap(reader, "Preview");
        AppHost.settle(Duration.ofSeconds(1));
        FillConvert2PicPreviewFragment shown = reader.findFragmentByClass(FillConvert2PicPreviewFragment.class);
        assertTrue(shown.isResumed());
        assertFalse(reader.findFragmentByClass(ThumbnailSelectFragment.class).isAdded());

        AppHost.tap(shown.getBinding().getRoot(), "Long picture");
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Page pictures");
        // Page 0 was dropped in the grid, so the page pictures shared are the two pages that were
        // kept.
        Intent sent = share(shown.getBinding());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void aLongPictureTakesOnlyThePagesThatFitWhilePagePicturesTakeAnyPage() throws Exception {
        // Pages 20 times as tall as wide: one fits in a long picture, two do not.
        File pdf = new File(TestPdfs.make("tall.pdf", 1, null).getParent(), "tall3.pdf");
        // The file sits in the same folder as a throwaway made by TestPdfs.make. PDFBox writes it
        // with three pages of 200 by 4000 points.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                doc.addPage(new PDPage(new PDRectangle(200, 4000)));
            }
            doc.save(pdf);
        }
        preview(pdf);
        // Opening the preview leaves only page 0 in the long-picture engine's page list, since
        // only one such page fits.
        assertEquals(Arrays.asList(0), Convert2PicManager.getInstance().getConfig().getPageIndexList());

        // true selects the long-picture rules, and of pages 0 to 2 only 0 starts selected. Adding
        // 2 beside 0 is refused and returns false, and removing 0 returns true. After that, 2
        // alone is accepted, leaving [2].
        PageSelector longPic = new PageSelector(AppHost.context(), new PageSelectInfo(new ArrayList<>(Arrays.asList(0, 1, 2)), true));
        assertEquals(Arrays.asList(0), longPic.getSelectedPages());
        assertFalse(longPic.togglePage(2));
        assertTrue(longPic.togglePage(0));
        assertTrue(longPic.togglePage(2));
        assertEquals(Arrays.asList(2), longPic.getSelectedPages());

        // false selects the page-picture rules, and of the five indices given only 0, 1 and 2
        // start selected. Toggling 1 off and on again puts it back at the end, so the selection
        // keeps pick order: [0, 2, 1].
        PageSelector pictures = new PageSelector(AppHost.context(), new PageSelectInfo(new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4)), false));
        assertEquals(Arrays.asList(0, 1, 2), pictures.getSelectedPages());
        assertTrue(pictures.togglePage(1));
        assertTrue(pictures.togglePage(1));
        assertEquals(Arrays.asList(0, 2, 1), pictures.getSelectedPages());
    }

    @Test
    public void aLongPictureTakesAShortPageThatFitsBesideATallOne() throws Exception {
        // Two pages 20 times as tall as wide, then a square one: the first and the square one fit.
        File pdf = new File(TestPdfs.make("tall.pdf", 1, null).getParent(), "tallshort.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(200, 4000)));
            doc.addPage(new PDPage(new PDRectangle(200, 4000)));
            doc.addPage(new PDPage(new PDRectangle(200, 200)));
            doc.save(pdf);
        }
        // The preview is opened on this file first; its binding is not used.
        preview(pdf);

        // Starting from [0], the square page 2 fits beside the tall page 0, so the toggle succeeds
        // and the list becomes [0, 2]. The test above shows a second tall page being refused in
        // the same spot.
        PageSelector longPic = new PageSelector(AppHost.context(), new PageSelectInfo(new ArrayList<>(Arrays.asList(0)), true));
        assertTrue(longPic.togglePage(2));
        assertEquals(Arrays.asList(0, 2), longPic.getSelectedPages());
    }

    @Test
    public void withTheQrCodeOffTheLongPictureKeepsTheCardForItsWords() throws Exception {
        AppHost.installApp("Gallery", "com.example.gallery", "com.example.gallery.Send",
                new Intent(Intent.ACTION_SEND).setType("image/*").addCategory(Intent.CATEGORY_DEFAULT));
        FillConvert2PicPreviewBinding preview = preview(TestPdfs.make("three.pdf", 3, null));
        // The same longPic.png path is decoded after each share. share empties the folder first,
        // so each decode reads that share's own picture.
        File longPic = new File(ShareApplication.getInstance().getAppConfig().getDirectory(), "longPic.png");
        share(preview);
        // This is the height with the QR code shown, which is the default.
        int withQrCode = BitmapFactory.decodeFile(longPic.getPath()).getHeight();

        // The Card tab is where the QR switch is.
        AppHost.tap(preview.getRoot(), "Card");
        preview.qrCodeSwitch.setChecked(true);  // the switch starts off though the QR code shows
        preview.qrCodeSwitch.setChecked(false);
        share(preview);
        // With the QR code off the picture must be just as tall, because the card keeps its space
        // for its words.
        assertEquals(withQrCode, BitmapFactory.decodeFile(longPic.getPath()).getHeight());
    }
}
