package cn.norvavio.pdf.picture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import cn.pelveno.host.AppHost;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ExploreTest {
    static View byText(Activity a, String text) { return byText(a, text, View.FIND_VIEWS_WITH_TEXT); }
    static View byText(Activity a, String text, int flags) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, flags);
        return out.get(0);
    }
    static Fragment current(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.pdf_choose_picture_content);
    }

    @Test
    public void explore() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "a.jpg", 400, 600);
        Gallery.addPhoto("Docs", "b.png", 300, 300);
        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        byText(main, "New", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity sheet = AppHost.next(main);
        ((View) byText(sheet, "Images").getParent()).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity choose = AppHost.next(sheet);
        AppHost.settle(Duration.ofSeconds(2));
        System.out.println("FRAG " + current(choose));
        RecyclerView list = choose.findViewById(R.id.all_picure_recycler);
        System.out.println("ITEMS " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        System.out.println("TEXTS " + AppHost.texts(choose));
        choose.findViewById(R.id.top_bar_confirm).performClick();
        AppHost.settle(Duration.ofSeconds(2));
        System.out.println("FRAG " + current(choose) + " " + AppHost.texts(choose));
        View save = ((cn.norvavio.pdf.picture.fragment.SavePictureFragment) current(choose)).getView().findViewById(R.id.top_bar_save);
        System.out.println("SAVE " + save);
        save.performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        EditText et = d.findViewById(android.R.id.edit);
        ArrayList<View> edits = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(edits, "", 0);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !choose.isFinishing(); i++) { AppHost.settle(Duration.ofMillis(100)); }
        Intent next = shadowOf(choose).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()) + " finishing " + choose.isFinishing());
        System.out.println(java.util.Arrays.toString(new java.io.File(cn.norvavio.pdf.picture.path.PicturePaths.PDF_DIR).list()));
    }

    static void waitUntil(java.util.function.BooleanSupplier c) {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { AppHost.settle(Duration.ofMillis(100)); }
    }

    @Test
    public void sign() throws Exception {
        Gallery.install();
        Gallery.addPhoto("Camera", "a.jpg", 400, 600);
        java.io.File dir = AppHost.context().getExternalFilesDir("sign_pic");
        cn.norvavio.pdf.share.util.SharedPrefs.getInstance().putString2("sign_pic", new java.io.File(dir, "create_signature.png").getAbsolutePath());
        cn.norvavio.pdf.share.util.SharedPrefs.getInstance().putString2("sign_points", new java.io.File(dir, "p.txt").getAbsolutePath());
        Intent intent = new Intent(AppHost.context(), ChoosePictureActivity.class).putExtra("type_fragemnt", 1).putExtra("origin", System.getProperty("origin", "from_sign"));
        Activity choose = AppHost.launch(intent);
        AppHost.settle(Duration.ofSeconds(1));
        RecyclerView list = choose.findViewById(R.id.all_picure_recycler);
        list.getChildAt(0).performClick();
        choose.findViewById(R.id.top_bar_confirm).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        System.out.println("FRAG " + current(choose) + " " + AppHost.texts(choose));
        waitUntil(() -> ((cn.norvavio.pdf.picture.ui.ImageCropView) choose.findViewById(R.id.crop_view)).getShape() != null);
        choose.findViewById(R.id.bottom_bar_done).performClick();
        waitUntil(choose::isFinishing);
        System.out.println("RESULT " + shadowOf(choose).getResultCode() + " " + shadowOf(choose).getResultIntent() + " " + java.util.Arrays.toString(dir.list()));
    }

    @Test
    public void camera() throws Exception {
        android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadows.ShadowCameraCharacteristics sc = org.robolectric.shadow.api.Shadow.extract(c);
        sc.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        sc.set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        sc.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* HAL BLOB: JPEG */, new android.util.Size(1600, 1200))
                .addOutputSize(android.graphics.ImageFormat.PRIVATE, new android.util.Size(640, 480)).build());
        android.hardware.camera2.CameraManager cm = (android.hardware.camera2.CameraManager) AppHost.context().getSystemService(android.content.Context.CAMERA_SERVICE);
        shadowOf(cm).addCamera("0", c);
        cn.pelveno.host.camera.Lens.show(Gallery.page(300, 400));

        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        byText(main, "New", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity sheet = AppHost.next(main);
        ((View) byText(sheet, "Camera").getParent()).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        Activity choose = AppHost.next(sheet);
        AppHost.settle(Duration.ofSeconds(1));
        System.out.println("FRAG " + current(choose) + " " + AppHost.texts(choose));
        cn.norvavio.pdf.picture.camera.CameraTextureView tv = choose.findViewById(R.id.camera_texture_view);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), tv.getWidth(), tv.getHeight());
        AppHost.settle(Duration.ofSeconds(1));
        View shutter = byText(choose, choose.getString(R.string.pdf_picture_camera_text), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        shutter.performClick();
        waitUntil(() -> cn.norvavio.pdf.picture.crop.PreviewModelCache.getInstance().getModel((FragmentActivity) choose, cn.norvavio.pdf.picture.fragment.CameraFragment.class).getPictureCount() > 0);
        AppHost.settle(Duration.ofSeconds(1));
        shutter.performClick();
        AppHost.settle(Duration.ofSeconds(2));
        System.out.println("TEXTS " + AppHost.texts(choose));
        byText(choose, choose.getString(R.string.pdf_picture_done_text), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        System.out.println("FRAG " + current(choose) + " " + AppHost.texts(choose) + " " + cn.norvavio.pdf.picture.crop.PictureListManager.getInstance().getPictures());
        System.out.println(java.util.Arrays.toString(new java.io.File(cn.norvavio.pdf.picture.path.PicturePaths.DCIM_DIR).list()));
    }
}
