package cn.pelveno.host.camera;

import android.media.ImageReader;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

/**
 * Stands in for the camera's still ImageReader under Robolectric (see Lens) in both graphics
 * modes: Robolectric's Java reader, whose surface the lens exposes stills into, also under the
 * native mode (the start's), whose native reader no JPEG still can be queued into.
 */
@Implements(ImageReader.class)
public class ShadowStillReader extends ShadowImageReader {
}
