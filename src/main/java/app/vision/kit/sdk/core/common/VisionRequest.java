package app.vision.kit.sdk.core.common;

import android.graphics.Bitmap;

/**
 * An image to process. An engine may ask for it to be scaled down; the scaled copy is then what
 * goes to the service, and coordinates are scaled by the same factor.
 */
public class VisionRequest {
    private final Bitmap bitmap;
    private float scale = 1.0f;

    public VisionRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image as given. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The whole image at the request's scale: a new scaled copy when the request is scaled (the
     * caller recycles it), else the image itself.
     */
    public Bitmap getFullBitmap() {
        if (!isScaled() || bitmap == null) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public boolean isScaled() {
        return scale != 1.0f;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
