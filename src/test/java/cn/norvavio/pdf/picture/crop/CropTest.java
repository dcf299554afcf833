/*
 * Checks the crop step of the picture chooser: where it places a page's corners on a photo, how it
 * reacts to dragged handles, and what PDF results. The chooser and cropView fields are set by
 * openCrop or cropPage and then read by dragCorner and the tests, so a crop must be opened before
 * any corner is dragged. Shapes are PictureQuadrangle objects whose toPoints gives four x,y pairs
 * in picture coordinates. Drags turn those pairs into view coordinates through the view's
 * ImageFitMatrix.
 */
package cn.norvavio.pdf.picture.crop;

import static cn.norvavio.pdf.picture.PictureFlow.drag;
import static cn.norvavio.pdf.picture.PictureFlow.tap;
import static cn.norvavio.pdf.picture.PictureFlow.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import cn.norvavio.pdf.picture.PictureFlow;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.detector.DetectorManager;
import cn.norvavio.pdf.picture.detector.HiaiDetector;
import cn.norvavio.pdf.picture.fragment.EditPictureFragment;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.norvavio.pdf.picture.widgets.ImageFitMatrix;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;
import cn.pelveno.host.system.Gallery;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Rule
    public AppServers servers = new AppServers();

    /**
     * Both fields are assigned by the crop helpers; dragCorner reads cropView and fails if no crop
     * was opened first.
     */
    private FragmentActivity chooser;
    private ImageCropView cropView;

    /** A photo of a page (white, inset by a fifth) from the gallery, on its way to a PDF: crop it. */
    private PictureQuadrangle openCrop() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "page.jpg", 400, 600);
        chooser = PictureFlow.fromSheet("Images");
        tap(((RecyclerView) chooser.findViewById(R.id.all_picure_recycler)).getChildAt(0));
        tap(chooser.findViewById(R.id.top_bar_confirm));
        return cropPage(0);
    }

    /** Drags a corner handle of the shape to a point of the picture. */
    private void dragCorner(float fromX, float fromY, float toX, float toY) {
        ImageFitMatrix fit = cropView.getFitMatrix();
        // Both ends go through the fit matrix, so callers give picture points and the drag lands
        // where the handle is drawn.
        drag(cropView, fit.imageToViewX(fromX), fit.imageToViewY(fromY), fit.imageToViewX(toX), fit.imageToViewY(toY));
    }

    /** The crop of the listed page at that position, opened from the page list. */
    private PictureQuadrangle cropPage(int position) {
        // Selecting the page and then the crop button opens ImageCropView. Its shape stays null
        // until the app has computed it, hence the wait.
        tap(((RecyclerView) chooser.findViewById(R.id.save_picure_recycler)).getChildAt(position));
        tap(chooser.findViewById(R.id.bottom_bar_crop));
        cropView = chooser.findViewById(R.id.crop_view);
        waitUntil(() -> cropView.getShape() != null);
        return cropView.getShape();
    }

    @Test
    public void photosOfPagesOpenTheCropOnThePagesCornersAndBecomeAPdfOfTheStraightPages() throws Exception {
        // For this test the device reports a connected Wi-Fi network.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) AppHost.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Gallery.install();
        Gallery.addPhoto("Camera", "first.jpg", 400, 600);
        Gallery.addPhoto("Camera", "second.jpg", 300, 450);
        chooser = PictureFlow.fromSheet("Images");
        RecyclerView photos = chooser.findViewById(R.id.all_picure_recycler);
        tap(photos.getChildAt(1));
        tap(photos.getChildAt(0));
        AppHost.tap(chooser, "OK (2)");

        for (int page = 0; page < 2; page++) {
            PictureQuadrangle shape = cropPage(page);
            // The expected corners, in toPoints order, are top-left, top-right, bottom-left and
            // bottom-right, each within 2% of the fill's width. For a 400x600 fill that is
            // (80,120), (320,120), (80,480) and (320,480), within 8 px.
            int w = shape.getFill().getWidth();
            int h = shape.getFill().getHeight();
            // the page is a light sheet inset by a fifth of each side
            assertArrayEquals(new float[]{w * 0.2f, h * 0.2f, w * 0.8f, h * 0.2f, w * 0.2f, h * 0.8f, w * 0.8f, h * 0.8f},
                    shape.toPoints(), w * 0.02f);
            // Done in the crop goes back to the edit screen. Its top-bar done is waited for and
            // tapped to reach the page list before the next page's crop.
            tap(chooser.findViewById(R.id.bottom_bar_done));
            waitUntil(() -> chooser.findViewById(R.id.top_bar_done) != null);
            tap(chooser.findViewById(R.id.top_bar_done));
        }
        tap(chooser.findViewById(R.id.top_bar_save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(chooser::isFinishing);

        File pdf = new File(shadowOf(chooser).getNextStartedActivity().getStringExtra("FILEPATH"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            // Cutting a fifth from each side keeps 60% of each side: 400x600 gives 240x360 and
            // 300x450 gives 180x270, each allowed 6 px.
            int[][] sizes = {{240, 360}, {180, 270}};
            for (int i = 0; i < 2; i++) {
                PDResources resources = doc.getPage(i).getResources();
                PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
                assertEquals(sizes[i][0], image.getWidth(), 6);
                assertEquals(sizes[i][1], image.getHeight(), 6);
                // A pixel near the image's corner is light, so the kept area starts on the sheet.
                assertTrue(Color.red(image.getImage().getRGB(3, 3)) > 200);
            }
        }
    }

    @Test
    public void cornersStayOnThePictureAndACrossedShapeIsNotCropped() throws Exception {
        PictureQuadrangle shape = openCrop();
        // p holds the corners as first read; p[6] and p[7] are the last pair, which the first test
        // expects at the lower right.
        float[] p = shape.toPoints();
        dragCorner(p[6], p[7], p[6] - 50, p[7] - 50);
        // The target is 500 past the lower right and off the picture; the test expects the corner
        // not to leave the picture, and compares the points with p within 1 px.
        dragCorner(p[6] - 50, p[7] - 50, p[6] + 500, p[7] + 500);
        assertArrayEquals(p, shape.toPoints(), 1f);

        // Moving the first corner to just inside the last makes the shape's sides cross, so it is
        // no longer a quadrangle.
        dragCorner(p[0], p[1], p[6] - 10, p[7] - 10);
        assertFalse(shape.isQuadrangle());
        // Done with a crossed shape stays on the edit screen and records no edited file for the
        // page.
        tap(chooser.findViewById(R.id.bottom_bar_done));
        assertTrue(PictureFlow.screen(chooser) instanceof EditPictureFragment);
        assertNull(PictureListManager.getInstance().getPictures().get(0).getEditPath());
    }

    @Test
    public void whereTheVisionServiceIsInstalledItsDetectorIsUsed() throws Exception {
        // Installing a package of that name with this version code is enough for DetectorManager
        // to choose HiaiDetector once the chooser opens.
        PackageInfo hiai = new PackageInfo();
        hiai.packageName = "com.huawei.hiai";
        hiai.versionCode = 900_000_000;
        shadowOf(AppHost.context().getPackageManager()).installPackage(hiai);
        Gallery.install();
        PictureFlow.fromSheet("Images");
        assertTrue(DetectorManager.getInstance().getDetector() instanceof HiaiDetector);
    }
}
