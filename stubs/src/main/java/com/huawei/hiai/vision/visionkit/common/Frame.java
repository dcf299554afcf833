// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.visionkit.common.Frame): the image given
// to an engine.
package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
