// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.image.sr.ImageSuperResolution). The
// vision service is not installed on the host, so there is no enhanced image.
package com.huawei.hiai.vision.image.sr;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;

public class ImageSuperResolution {
    public ImageSuperResolution(Context context) {
    }

    public ImageResult doSuperResolution(Frame frame, IVisionCallback callback) {
        return null;
    }
}
