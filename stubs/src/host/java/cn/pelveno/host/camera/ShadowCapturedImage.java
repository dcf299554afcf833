/*
 * Builds the planes from the JPEG that Lens queued for the image's reader, not from a native
 * buffer as the framework does. When no JPEG is queued, the image gets an empty plane array.
 */
package cn.pelveno.host.camera;

import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

/**
 * Stands in for the planes of an image that an ImageReader acquired under Robolectric (see Lens):
 * a JPEG image has one plane holding the JPEG the lens exposed for that reader.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class ShadowCapturedImage extends ShadowImageReader.ShadowSurfaceImage {

    @RealObject
    private Image image;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) {
        try {
            Class<?> planeType = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            byte[] jpeg = Lens.take((ImageReader) ReflectionHelpers.getField(image, "this$0"));
            Object planes = Array.newInstance(planeType, jpeg == null ? 0 : 1);
            if (jpeg != null) {
                Array.set(planes, 0, ReflectionHelpers.callConstructor(planeType,
                        ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, 0),
                        ClassParameter.from(int.class, 0), ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(jpeg))));
            }
            return planes;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
