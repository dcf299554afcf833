// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.visionkit.image.ImageResult).
package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

public class ImageResult {
    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
