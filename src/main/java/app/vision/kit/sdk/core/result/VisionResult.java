package app.vision.kit.sdk.core.result;

import android.graphics.Bitmap;

/**
 * The image a vision engine returned, with its result code (0 success, else the error code).
 */
public class VisionResult {
    private final Bitmap bitmap;
    private final int resultCode;

    public VisionResult(Bitmap bitmap, int resultCode) {
        this.bitmap = bitmap;
        this.resultCode = resultCode;
    }
}
