/*
 * Checks that a photographed signature, cropped in the chooser, is saved as ink on a transparent
 * background. openChooser, which InsertPictureTest also uses, starts ChoosePictureActivity
 * directly with the type and origin extras. It then picks the only gallery photo, confirms it, and
 * waits until the crop shape exists. The test stores two output paths in SharedPrefs before
 * opening the chooser, then reads the picture and the points file at those paths.
 */
package cn.norvavio.pdf.picture.crop;

import static cn.norvavio.pdf.picture.PictureFlow.tap;
import static cn.norvavio.pdf.picture.PictureFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import cn.norvavio.moffice.pdf.core.tools.PDFOpenCVPhotoSignature;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.system.Gallery;

@RunWith(AppTestRunner.class)
public class PhotoSignatureTest {

    /** The chooser as the signature editor opens it: files named, one photo to pick, type 1. */
    static FragmentActivity openChooser(String origin, Bitmap photo) throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "photo.jpg", photo);
        // The origin extra is what differs between callers: from_sign here and from_insert_pic in
        // InsertPictureTest.
        Intent intent = new Intent(AppHost.context(), ChoosePictureActivity.class)
                .putExtra("type_fragemnt", 1).putExtra("origin", origin);
        FragmentActivity chooser = (FragmentActivity) AppHost.launch(intent);
        tap(((RecyclerView) chooser.findViewById(R.id.all_picure_recycler)).getChildAt(0));
        tap(chooser.findViewById(R.id.top_bar_confirm));
        ImageCropView cropView = chooser.findViewById(R.id.crop_view);
        waitUntil(() -> cropView.getShape() != null);
        return chooser;
    }

    @Test
    public void aPhotographedSignatureBecomesInkOnAClearBackground() throws Exception {
        File picture = new File(AppHost.context().getExternalFilesDir("sign_pic"), "create_signature.png");
        File points = new File(AppHost.context().getExternalFilesDir("sign_points"), "create_signature1.txt");
        // The picture and points files checked at the end are the ones at the paths stored under
        // these keys.
        SharedPrefs.getInstance().putString2("sign_pic", picture.getAbsolutePath());
        SharedPrefs.getInstance().putString2("sign_points", points.getAbsolutePath());
        // A 200x100 light sheet, indexed row by row as y * 200 + x, with a dark stroke over x 20
        // to 179 and y 45 to 54.
        int[] paper = new int[200 * 100];
        java.util.Arrays.fill(paper, 0xFFF0F0E8);
        for (int x = 20; x < 180; x++) {
            for (int y = 45; y < 55; y++) {
                paper[y * 200 + x] = 0xFF101060;  // a stroke of blue-black ink
            }
        }
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.setPixels(paper, 0, 200, 0, 0, 200, 100);
        FragmentActivity chooser = openChooser("from_sign", photo);

        tap(chooser.findViewById(R.id.bottom_bar_done));
        waitUntil(chooser::isFinishing);
        // The chooser ends with result code 1001 here, where the inserted-picture flow ends with
        // RESULT_OK.
        assertEquals(1001, shadowOf(chooser).getResultCode());
        Bitmap sign = BitmapFactory.decodeFile(picture.getPath());
        // (5,5) is bare paper and must be fully transparent; (100,50) lies in the stroke and must
        // stay mostly opaque and dark in blue.
        assertEquals(0, Color.alpha(sign.getPixel(5, 5)));
        assertTrue(Color.alpha(sign.getPixel(100, 50)) > 100);
        assertTrue(Color.blue(sign.getPixel(100, 50)) < 128);
        // The stroke's points were also written to the points file.
        assertFalse(PDFOpenCVPhotoSignature.getInstance().readFilePoints(points.getPath()).isEmpty());
    }
}
