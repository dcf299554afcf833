/*
 * Checks the chooser when it is opened to insert a picture into the reader: the picture is turned
 * a quarter in the crop and handed back as a file path in an OK result.
 * PhotoSignatureTest.openChooser opens the chooser and leaves it on the crop view.
 */
package cn.norvavio.pdf.picture.crop;

import static cn.norvavio.pdf.picture.PictureFlow.tap;
import static cn.norvavio.pdf.picture.PictureFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.pelveno.host.AppTestRunner;
import cn.pelveno.host.system.Gallery;

@RunWith(AppTestRunner.class)
public class InsertPictureTest {

    @Test
    public void theCroppedPictureGoesBackToTheReaderTurnedAsShown() throws Exception {
        FragmentActivity chooser = PhotoSignatureTest.openChooser("from_insert_pic", Gallery.page(400, 600));
        tap(chooser.findViewById(R.id.bottom_bar_rotate));
        ImageCropView cropView = chooser.findViewById(R.id.crop_view);
        // The new rotation shows in the shape only after the tap's work settles, so its value is
        // waited for.
        waitUntil(() -> cropView.getShape().getRotation() == 90);
        tap(chooser.findViewById(R.id.bottom_bar_done));
        waitUntil(chooser::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the stored size without loading pixels, so a 400x600 page
        // turned a quarter must read 600x400, within 1 px.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(chooser).getResultIntent().getStringExtra("file_path"), size);
        // the whole picture (its corners are its last pixels), turned a quarter
        assertEquals(600, size.outWidth, 1);
        assertEquals(400, size.outHeight, 1);
    }
}
