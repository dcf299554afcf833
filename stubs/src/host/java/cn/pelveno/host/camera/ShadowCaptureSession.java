package cn.pelveno.host.camera;

import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
 * Stands in for the camera's capture session under Robolectric (see Lens): a single capture
 * exposes a frame into each ImageReader it targets. No capture results are reported: there is no
 * 3A (focus, exposure) to report on.
 */
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CaptureCallback callback, Handler handler) {
        for (Surface target : request.getTargets()) {
            Lens.expose(target);
        }
        return 1;
    }
}
