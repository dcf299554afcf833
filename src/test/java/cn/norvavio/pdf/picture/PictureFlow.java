package cn.norvavio.pdf.picture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.pelveno.host.AppHost;

/** Steps of the picture flows as a user takes them, for the tests. */
public final class PictureFlow {

    private PictureFlow() {
    }

    /** From the launcher to the main screen, its + button, and the sheet's option with that text. */
    public static FragmentActivity fromSheet(String option) {
        Activity main = AppHost.next(AppHost.launch(AppHost.launcherIntent()));
        AppHost.tap(main, main.getString(cn.pelveno.R.string.main_tab_add));
        Activity sheet = AppHost.next(main);
        AppHost.tap(sheet, option);
        FragmentActivity chooser = (FragmentActivity) AppHost.next(sheet);
        AppHost.settle(Duration.ofSeconds(1));
        return chooser;
    }

    public static void tap(View view) {
        view.performClick();
        AppHost.settle(Duration.ofMillis(500));
    }

    /** A finger drag from one point of the view to another. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    public static Fragment screen(FragmentActivity chooser) {
        return chooser.getSupportFragmentManager().findFragmentById(R.id.pdf_choose_picture_content);
    }

    /** Lets the app work (background threads included) until the condition holds, at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.settle(Duration.ofMillis(100));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The device's back camera: 1600x1200 stills, 640x480 preview, sensor turned 90 degrees. */
    public static void addBackCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* the HAL's BLOB format: JPEG */, new Size(1600, 1200))
                .addOutputSize(ImageFormat.PRIVATE, new Size(640, 480)).build());
        CameraManager cameras = (CameraManager) AppHost.context().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", characteristics);
    }
}
