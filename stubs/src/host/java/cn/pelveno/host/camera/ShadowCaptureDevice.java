package cn.pelveno.host.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stands in for the camera device under Robolectric (see Lens): as Robolectric's, but a session
 * asked for without a handler reports to the calling thread's looper, as the framework's does
 * (Robolectric's would fail on the missing handler).
 */
@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowCaptureDevice extends ShadowCameraDeviceImpl {

    @RealObject
    private CameraDeviceImpl device;

    @Implementation
    @Override
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                        Handler handler) {
        checkIfCameraClosedOrInError();
        if (handler == null) {
            if (Looper.myLooper() == null) {
                throw new IllegalArgumentException("No handler given, and current thread has no looper!");
            }
            handler = new Handler(Looper.myLooper());
        }
        CameraCaptureSession session = Shadow.newInstanceOf(CameraCaptureSessionImpl.class);
        ReflectionHelpers.setField(CameraCaptureSessionImpl.class, session, "mStateCallback", callback);
        ReflectionHelpers.setField(CameraCaptureSessionImpl.class, session, "mDeviceImpl", device);
        handler.post(() -> callback.onConfigured(session));
    }
}
