package cn.pelveno.host.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the camera's sensor under Robolectric, beside Robolectric's camera2 shadows (which
 * open a camera that a test adds and configure sessions, but never expose a frame): a still capture
 * whose request targets an ImageReader turns the scene in front of the lens into a JPEG of the
 * reader's size and queues it as that reader's next image. The scene is the picture a test shows
 * (show), else a mid-grey field.
 */
public final class Lens {

    private static Bitmap scene;
    private static final Map<ImageReader, Deque<byte[]>> FRAMES = new WeakHashMap<>();

    private Lens() {
    }

    /** What the camera sees from now on; null for the grey field. */
    public static synchronized void show(Bitmap picture) {
        scene = picture;
    }

    /**
     * Exposes one frame into the reader behind the surface: the JPEG is queued, then the surface
     * posts a buffer, which makes the reader report an available image. Other surfaces (the
     * preview's) take no stills.
     */
    static void expose(Surface surface) {
        ImageReader reader = readerOf(surface);
        if (reader == null) {
            return;
        }
        synchronized (Lens.class) {
            FRAMES.computeIfAbsent(reader, r -> new ArrayDeque<>()).add(jpeg(reader.getWidth(), reader.getHeight()));
        }
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
    }

    /** The JPEG of the reader's oldest exposed frame, or null. */
    static synchronized byte[] take(ImageReader reader) {
        Deque<byte[]> frames = FRAMES.get(reader);
        return frames == null ? null : frames.poll();
    }

    private static synchronized byte[] jpeg(int width, int height) {
        Bitmap frame;
        if (scene != null) {
            frame = Bitmap.createScaledBitmap(scene, width, height, true);
        } else {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Robolectric's ImageReader hands out an inner surface of its shadow, which knows the reader. */
    private static ImageReader readerOf(Surface surface) {
        if (surface == null || !surface.getClass().getName().endsWith("ShadowImageReader$FakeSurface")) {
            return null;
        }
        Object shadow = ReflectionHelpers.getField(surface, "this$0");
        return ReflectionHelpers.getField(shadow, "imageReader");
    }
}
