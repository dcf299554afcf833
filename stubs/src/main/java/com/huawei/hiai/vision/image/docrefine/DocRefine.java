// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.image.docrefine.DocRefine). The vision
// service is not installed on the host, so detection finds nothing and refining gives no image.
package com.huawei.hiai.vision.image.docrefine;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;

import org.json.JSONObject;

public class DocRefine {
    public DocRefine(Context context) {
    }

    /** The detection result as JSON; null, since there is no service to ask. */
    public JSONObject docDetect(Frame frame, IVisionCallback callback) {
        return null;
    }

    public DocCoordinates convertResult(JSONObject json) {
        return null;
    }

    public ImageResult docRefine(Frame frame, DocCoordinates coordinates, IVisionCallback callback) {
        return null;
    }
}
