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

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.pdf.picture.PictureFlow;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.detector.DetectorManager;
import cn.norvavio.pdf.picture.detector.HiaiDetector;
import cn.norvavio.pdf.picture.detector.ScannerDetector;
import cn.norvavio.pdf.picture.fragment.EditPictureFragment;
import cn.norvavio.pdf.picture.fragment.SavePictureFragment;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.norvavio.pdf.picture.widgets.ImageFitMatrix;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.system.Gallery;

@RunWith(AppTestRunner.class)
public class CropTest {

    private FragmentActivity chooser;
    private ImageCropView cropView;

    /** A photo of a page (white, inset by a fifth) from the gallery, on its way to a PDF: crop it. */
    private PictureQuadrangle openCrop() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "page.jpg", 400, 600);
        chooser = PictureFlow.fromSheet("Images");
        tap(((RecyclerView) chooser.findViewById(R.id.all_picure_recycler)).getChildAt(0));
        tap(chooser.findViewById(R.id.top_bar_confirm));
        tap(((RecyclerView) chooser.findViewById(R.id.save_picure_recycler)).getChildAt(0));
        tap(chooser.findViewById(R.id.bottom_bar_crop));
        cropView = chooser.findViewById(R.id.crop_view);
        waitUntil(() -> cropView.getShape() != null);
        return cropView.getShape();
    }

    /** Drags a corner handle of the shape to a point of the picture. */
    private void dragCorner(float fromX, float fromY, float toX, float toY) {
        ImageFitMatrix fit = cropView.getFitMatrix();
        drag(cropView, fit.imageToViewX(fromX), fit.imageToViewY(fromY), fit.imageToViewX(toX), fit.imageToViewY(toY));
    }

    @Test
    public void theDetectedCornersAreAdjustedToThePageAndThePageComesOutStraight() throws Exception {
        PictureQuadrangle shape = openCrop();
        assertTrue(DetectorManager.getInstance().getDetector() instanceof ScannerDetector);
        // no corner model in this build: detection gives the whole picture
        int w = shape.getFill().getWidth();
        int h = shape.getFill().getHeight();
        assertArrayEquals(RectangleCornerFactory.rectangleCorners(w, h), shape.toPoints(), 0.5f);

        float[] p = shape.toPoints();
        dragCorner(p[0], p[1], w * 0.2f + 2, h * 0.2f + 2);
        dragCorner(p[2], p[3], w * 0.8f - 2, h * 0.2f + 2);
        dragCorner(p[4], p[5], w * 0.2f + 2, h * 0.8f - 2);
        dragCorner(p[6], p[7], w * 0.8f - 2, h * 0.8f - 2);
        tap(chooser.findViewById(R.id.bottom_bar_done));
        waitUntil(() -> chooser.findViewById(R.id.top_bar_done) != null);
        tap(chooser.findViewById(R.id.top_bar_done));

        assertTrue(PictureFlow.screen(chooser) instanceof SavePictureFragment);
        PictureInfo page = PictureListManager.getInstance().getPictures().get(0);
        Bitmap straight = BitmapFactory.decodeFile(page.getEditPath());
        assertEquals(240 - 4 * 400 / w, straight.getWidth(), 3);
        assertEquals(360 - 4 * 600 / h, straight.getHeight(), 3);
        for (int[] at : new int[][]{{2, 2}, {straight.getWidth() - 3, 2}, {2, straight.getHeight() - 3},
                {straight.getWidth() - 3, straight.getHeight() - 3}}) {
            assertTrue(Color.red(straight.getPixel(at[0], at[1])) > 200);
        }
    }

    @Test
    public void cornersStayOnThePictureAndACrossedShapeIsNotCropped() throws Exception {
        PictureQuadrangle shape = openCrop();
        float[] p = shape.toPoints();
        dragCorner(p[6], p[7], p[6] - 50, p[7] - 50);
        dragCorner(p[6] - 50, p[7] - 50, p[6] + 500, p[7] + 500);
        assertArrayEquals(p, shape.toPoints(), 1f);

        dragCorner(p[0], p[1], p[6] - 10, p[7] - 10);
        assertFalse(shape.isQuadrangle());
        tap(chooser.findViewById(R.id.bottom_bar_done));
        assertTrue(PictureFlow.screen(chooser) instanceof EditPictureFragment);
        assertNull(PictureListManager.getInstance().getPictures().get(0).getEditPath());
    }

    @Test
    public void whereTheVisionServiceIsInstalledItsDetectorIsUsedAndTheScannerStillCrops() throws Exception {
        PackageInfo hiai = new PackageInfo();
        hiai.packageName = "com.huawei.hiai";
        hiai.versionCode = 900_000_000;
        shadowOf(AppHost.context().getPackageManager()).installPackage(hiai);
        Gallery.install();
        PictureFlow.fromSheet("Images");
        assertTrue(DetectorManager.getInstance().getDetector() instanceof HiaiDetector);

        // the service never connects on this host: no corners found, and the scanner crops
        Bitmap photo = Gallery.page(100, 150);
        assertArrayEquals(RectangleCornerFactory.rectangleCorners(100, 150),
                CropEngine.detectCorners(AppHost.context(), photo), 0f);
        Bitmap page = CropEngine.transform(AppHost.context(), photo, new float[]{21, 31, 78, 31, 21, 118, 78, 118});
        assertEquals(58, page.getWidth());
        assertEquals(88, page.getHeight());
        assertEquals(Color.WHITE, page.getPixel(0, 0));
        assertEquals(Color.WHITE, page.getPixel(57, 87));
    }
}
