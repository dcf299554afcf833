/*
 * Walks the picture chooser through its gallery and camera paths and checks both the screens and
 * the files it produces. Photos are placed with Gallery.addPhoto or shown to the lens with
 * Lens.show. The chooser is reached through PictureFlow.fromSheet, or through chooserFromSheet
 * when a test must recreate or pause it. Each step is followed by a settle or waitUntil so that
 * the app's pending work finishes before the next assertion. Picked pictures are read back from
 * the PictureListManager singleton, and finished PDFs are loaded with PDFBox from the FILEPATH
 * extra of the reader intent.
 */
package cn.norvavio.pdf.picture;

import static cn.norvavio.pdf.picture.PictureFlow.tap;
import static cn.norvavio.pdf.picture.PictureFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.fragment.SavePictureFragment;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.camera.Lens;
import cn.pelveno.host.system.Gallery;

@RunWith(AppTestRunner.class)
public class ChoosePictureTest {

    @Test
    public void galleryPhotosBecomeAPdfOfOnePagePerPhotoThatOpensInTheReader() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "portrait.jpg", 400, 600);
        Gallery.addPhoto("Docs", "square.png", 300, 300);
        FragmentActivity chooser = PictureFlow.fromSheet("Images");
        RecyclerView photos = chooser.findViewById(R.id.all_picure_recycler);
        // The page sizes asserted below put the portrait photo on the first page.
        tap(photos.getChildAt(1));
        tap(photos.getChildAt(0));
        // The confirm button's label carries the number picked, so this text tap matches only once
        // both photos are selected.
        AppHost.tap(chooser, "OK (2)");

        // the first page turned a quarter in the preview
        RecyclerView pages = chooser.findViewById(R.id.save_picure_recycler);
        // The first page is selected before rotating, so only that page turns. The portrait's
        // 400x600 becomes the 600x400 expected below, and the square page is 300x300 either way.
        tap(pages.getChildAt(0));
        tap(chooser.findViewById(R.id.bottom_bar_rotate));
        tap(chooser.findViewById(R.id.top_bar_done));
        tap(chooser.findViewById(R.id.top_bar_save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(chooser::isFinishing);

        Intent reader = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PDFFillSignAct.class.getName(), reader.getComponent().getClassName());
        File pdf = new File(reader.getStringExtra("FILEPATH"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            int[][] sizes = {{600, 400}, {300, 300}};
            for (int i = 0; i < 2; i++) {
                PDPage page = doc.getPage(i);
                // Every page gets the same 612 by 792 media box whatever its photo's shape; only
                // the embedded image keeps the photo's pixel size.
                assertEquals(612, page.getMediaBox().getWidth(), 0.5);
                assertEquals(792, page.getMediaBox().getHeight(), 0.5);
                // Takes the first image resource of the page, the one photo that the page is
                // expected to carry.
                COSName name = page.getResources().getXObjectNames().iterator().next();
                PDImageXObject image = (PDImageXObject) page.getResources().getXObject(name);
                assertEquals(sizes[i][0], image.getWidth());
                assertEquals(sizes[i][1], image.getHeight());
            }
        }
    }

    @Test
    public void theChosenPhotosOutliveATurnOfTheDevice() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "a.jpg", 40, 60);
        Gallery.addPhoto("Camera", "b.jpg", 40, 60);
        ActivityController<ChoosePictureActivity> chooser = chooserFromSheet("Images");
        RecyclerView photos = chooser.get().findViewById(R.id.all_picure_recycler);
        tap(photos.getChildAt(0));
        tap(photos.getChildAt(1));
        AppHost.tap(chooser.get(), "OK (2)");
        // The picks are held in the PictureListManager singleton, which is what the count after
        // recreate reads.
        assertEquals(2, PictureListManager.getInstance().getPictures().size());

        // Recreating the activity, as a turn of the device does, must leave exactly the two picks.
        chooser.recreate();
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals(2, PictureListManager.getInstance().getPictures().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraShotsOfTheWholeSceneJoinThePageList() {
        // The back camera takes 1600x1200 stills, and the lens is shown a 300x400 page for every
        // shot.
        PictureFlow.addBackCamera();
        Lens.show(Gallery.page(300, 400));
        FragmentActivity chooser = PictureFlow.fromSheet("Camera");
        // the system hands the preview its surface (a TextureView gets one only on a GPU)
        TextureView preview = chooser.findViewById(R.id.camera_texture_view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(
                new SurfaceTexture(0), preview.getWidth(), preview.getHeight());
        AppHost.settle(Duration.ofSeconds(1));
        // Each shot raises the count shown on screen, so waiting for "1" and then "2" makes sure a
        // shot is stored before the next tap.
        for (int shot = 1; shot <= 2; shot++) {
            AppHost.tap(chooser, chooser.getString(R.string.pdf_picture_camera_text));
            String count = String.valueOf(shot);
            waitUntil(() -> AppHost.texts(chooser).contains(count));
        }
        AppHost.tap(chooser, chooser.getString(R.string.pdf_picture_done_text));

        // Done moves to the save screen, with both shots as pages.
        assertTrue(PictureFlow.screen(chooser) instanceof SavePictureFragment);
        List<PictureInfo> pages = PictureListManager.getInstance().getPictures();
        assertEquals(2, pages.size());
        for (PictureInfo page : pages) {
            // the still (1600x1200) at a quarter of its size: the whole scene, the sheet in the middle
            Bitmap shot = BitmapFactory.decodeFile(page.getDisplayPath());
            assertEquals("400x300", shot.getWidth() + "x" + shot.getHeight());
            // The centre pixel (200,150) falls on the light sheet, and points 10 px inside two
            // opposite corners fall outside it. This shows that the whole scene was kept rather
            // than a crop of the sheet.
            assertTrue(Color.red(shot.getPixel(200, 150)) > 200);
            assertTrue(Color.red(shot.getPixel(10, 10)) < 100);
            assertTrue(Color.red(shot.getPixel(390, 290)) < 100);
        }
    }

    @Test
    public void aDeviceWithOnlyAFrontCameraKeepsTheCameraScreenWhenTheUserComesBack() {
        // Only a front-facing camera, with id "1", is registered, and the device has no back
        // camera.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(front)).set(CameraCharacteristics.LENS_FACING,
                CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) AppHost.context().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        ActivityController<ChoosePictureActivity> chooser = chooserFromSheet("Camera");
        TextureView preview = chooser.get().findViewById(R.id.camera_texture_view);
        for (int visit = 0; visit < 2; visit++) {
            // the user leaves the app and comes back; the system hands the preview its surface again
            if (visit > 0) {
                chooser.pause().resume();
            }
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(
                    new SurfaceTexture(0), preview.getWidth(), preview.getHeight());
            AppHost.settle(Duration.ofSeconds(1));
        }
        // After a pause and a resume, the chooser still shows the camera screen.
        assertTrue(PictureFlow.screen(chooser.get()) instanceof CameraFragment);
    }

    @Test
    public void anAlbumShowsOnlyItsOwnPhotos() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "a.jpg", 40, 60);
        Gallery.addPhoto("Docs", "b.jpg", 40, 60);
        Gallery.addPhoto("Camera", "c.jpg", 40, 60);
        FragmentActivity chooser = PictureFlow.fromSheet("Images");
        RecyclerView photos = chooser.findViewById(R.id.all_picure_recycler);
        // All three photos show before any album is chosen.
        assertEquals(3, photos.getAdapter().getItemCount());

        tap(chooser.findViewById(R.id.top_bar_all_picture));
        // The album list opens in a popup window. Its row at position 1 is Camera with two photos,
        // and the row at position 2 is Docs, as the title asserted below shows.
        PopupWindow albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = albums.getContentView().findViewById(R.id.popup_list_view);
        assertEquals("Camera  (2)", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.title)).getText().toString());
        list.getAdapter().getView(2, null, list).performClick();
        // The grid changes only after the app's work settles, hence the wait rather than a direct
        // assertion.
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        // The top bar's title now names the chosen album.
        assertEquals("Docs", ((TextView) chooser.findViewById(R.id.top_bar_all_picture)).getText().toString());
    }

    @Test
    public void theSecondPageOfAnAlbumListsEachPhotoOnceWhenAPhotoOfTheFirstPageIsGone() throws Exception {
        Gallery.install();
        // 66 photos, from 0.jpg to 65.jpg, so the album spans a first page of 64 and a second page
        // of 2.
        for (int i = 0; i < 66; i++) {
            File photo = Gallery.addPhoto("Camera", i + ".jpg", 4, 4);
            if (i == 65) {
                photo.delete(); // the newest, listed in the first page of 64
            }
        }
        FragmentActivity chooser = PictureFlow.fromSheet("Images");
        RecyclerView photos = chooser.findViewById(R.id.all_picure_recycler);
        // The first page read 64 entries, but the deleted file is left out, which leaves 63.
        assertEquals(63, photos.getAdapter().getItemCount());

        // Scrolling to the last shown item asks for the next page.
        photos.scrollToPosition(62);
        // Waits until the next page arrives, then settles once more so that any further load would
        // show in the final count.
        waitUntil(() -> photos.getAdapter().getItemCount() > 63);
        AppHost.settle(Duration.ofSeconds(1));
        // Together 65 distinct photos: the 66 made, less the deleted one. A second page that
        // repeated a first-page photo would give 66.
        assertEquals(65, photos.getAdapter().getItemCount());
    }

    /** The sheet's option with that text, its chooser held by a controller so that it can be recreated or paused. */
    private static ActivityController<ChoosePictureActivity> chooserFromSheet(String option) {
        // Same path as PictureFlow.fromSheet, except that the chooser is built from the sheet's
        // started intent with Robolectric.buildActivity instead of being taken from AppHost.next,
        // so the test keeps its controller.
        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        AppHost.tap(main, main.getString(cn.pelveno.R.string.main_tab_add));
        Activity sheet = AppHost.next(main);
        AppHost.tap(sheet, option);
        ActivityController<ChoosePictureActivity> chooser = Robolectric.buildActivity(ChoosePictureActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup();
        // Permission requests made by the chooser during setup are answered before it settles.
        AppHost.answerPermissionRequests(chooser.get());
        AppHost.settle(Duration.ofSeconds(1));
        return chooser;
    }
}
