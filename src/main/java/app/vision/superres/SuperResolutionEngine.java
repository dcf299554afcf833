/*
 * Runs a super-resolution pass on a request's bitmap through the shared vision service, with the
 * mode fixed by the resolutionType given at construction. doSuperResolution validates the request,
 * starts the engine, builds a Feature for the mode and makes the annotate call. Each failure along
 * the way becomes a VisionResult that carries no result, only an error code.
 */
package app.vision.superres;

import android.content.Context;
import android.os.RemoteException;

import app.vision.kit.sdk.base.VisionEngine;
import cn.norvavio.base.util.Logger;
import app.vision.kit.sdk.core.common.VisionRequest;
import app.vision.kit.sdk.core.result.VisionResult;
import app.vision.kit.sdk.core.result.superresolution.SuperResParams;

import app.vision.aidl.VisionCallback;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public class SuperResolutionEngine extends VisionEngine {
    private static final String TAG = "SuperResolutionBase";

    // super resolution type
    protected int resolutionType = -1;
    /**
     * Serialized to JSON and sent only in mode 1; subclasses can set it before the call.
     */
    protected SuperResParams params = new SuperResParams();

    public SuperResolutionEngine(Context context, int resolutionType) {
        super(context);
        this.resolutionType = resolutionType;
        Logger.info(TAG, "super resolution type = " + resolutionType);
    }

    @Override
    public int featureType() {
        // Maps type 1 to 131080 and type 2 to 131085; any other type gives -1.
        switch (resolutionType) {
            case 1:
                return 131080;
            case 2:
                return 131085;
            default:
                return -1;
        }
    }

    public VisionResult doSuperResolution(VisionRequest request, VisionCallback callback) {
        Logger.info(TAG, "doSuperResolution !!!");
        int validateSts = validateRequest(request);

        // Only status 210 proceeds; every other validation status, including 211, is returned as
        // the error code.
        if (validateSts != 210) {
            // input config / picture problem
            return new VisionResult(null, validateSts);
        }

        int status = startEngine();

        if (status != 0) {
            // A nonzero start status is mapped through toErrorCode before it is returned.
            status = toErrorCode(status);
            Logger.error(TAG, "Can't start engine, try restart app, status " + status);
            return new VisionResult(null, status);
        }

        Gson gson = new Gson();

        try {
            Feature feature = new Feature();
            // only type 1 sends its parameters along
            if (resolutionType == 1) {
                feature.setFeature(131080);
                feature.setParameters(gson.toJson(params));
            } else {
                feature.setFeature(131085);
            }
            // The bitmap is sent unscaled from getBitmap, so no coordinates or bitmaps need
            // rescaling or recycling afterwards.
            AnnotateResult result = service.annotate(request.getBitmap(), feature, callback);

            return toVisionResult(result);
        } catch (RemoteException e) {
            Logger.error(TAG, "doSuperResolution error: " + e.getMessage());
            // A failed binder call is reported as 521 with no result.
            return new VisionResult(null, 521);
        }
    }

}
