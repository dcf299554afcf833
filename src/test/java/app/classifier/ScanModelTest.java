/*
 * Checks that the scan model named rect_detection is fetched on Wi-Fi and not on the host's
 * starting mobile network. The test adds one photo to the gallery, walks the picture flow from the
 * sheet to the crop screen and reads the crop view's first shape. On the mobile network the shape
 * is the whole-picture rectangle and the model directory stays absent. The active network is then
 * switched to a connected Wi-Fi network, crop is left and entered again, and the shape and the
 * model file are checked once more.
 */
package app.classifier;

import static cn.norvavio.pdf.picture.PictureFlow.tap;
import static cn.norvavio.pdf.picture.PictureFlow.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import app.util.ClassifyLog;
import cn.pelveno.host.system.Gallery;
import cn.norvavio.pdf.picture.PictureFlow;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.RectangleCornerFactory;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.server.AppServers;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanModelTest {
    @Rule
    public AppServers servers = new AppServers();

    @Test
    public void theScanModelIsDownloadedOnWifiAndNotOnAMobileNetwork() throws Exception {
        Context context = AppHost.context();
        // The model directory the download must create; the test later expects
        // rect_detection.tflite inside it.
        File model = new File(ClassifyLog.getModelDir(context), "rect_detection");
        Gallery.install();
        // The only photo, 400x600 in the Camera album, so row 0 of the chooser list is this photo.
        Gallery.addPhoto("Camera", "page.jpg", 400, 600);
        FragmentActivity chooser = PictureFlow.fromSheet("Images");
        tap(((RecyclerView) chooser.findViewById(R.id.all_picure_recycler)).getChildAt(0));
        tap(chooser.findViewById(R.id.top_bar_confirm));
        tap(((RecyclerView) chooser.findViewById(R.id.save_picure_recycler)).getChildAt(0));
        tap(chooser.findViewById(R.id.bottom_bar_crop));
        ImageCropView crop = chooser.findViewById(R.id.crop_view);
        // The crop shape is set later, not at once, so the test waits until it exists.
        waitUntil(() -> crop.getShape() != null);
        // the host's network is mobile: no model, so the crop starts on the whole picture
        PictureQuadrangle shape = crop.getShape();
        // Every corner must lie within 0.5 of the rectangle built from the fill's width and
        // height.
        assertArrayEquals(RectangleCornerFactory.rectangleCorners(shape.getFill().getWidth(),
                shape.getFill().getHeight()), shape.toPoints(), 0.5f);
        assertFalse(model.exists());

        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow replaces the active network with one of type Wi-Fi that is
        // available and connected.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // cropped again, the picture is looked at again: on Wi-Fi the model comes from the model server
        tap(chooser.findViewById(R.id.bottom_bar_cancle));
        // Opening crop again makes the picture be looked at again, this time on Wi-Fi.
        tap(chooser.findViewById(R.id.bottom_bar_crop));
        ImageCropView again = chooser.findViewById(R.id.crop_view);
        waitUntil(() -> again.getShape() != null);
        // The first point's x must lie within 8 of a fifth of the fill width; for example, a fill
        // 400 wide allows 72 to 88.
        assertEquals(again.getShape().getFill().getWidth() * 0.2f, again.getShape().toPoints()[0], 8f);
        assertTrue(new File(model, "rect_detection.tflite").isFile());
    }
}
