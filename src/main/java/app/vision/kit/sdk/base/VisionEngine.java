package app.vision.kit.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.vision.aidl.IVisionService;
import app.vision.kit.sdk.core.common.VisionRequest;
import app.vision.kit.sdk.core.result.VisionResult;
import app.vision.manager.HwVisionManager;
import cn.norvavio.base.util.Logger;

/**
 * Base of the engines that run a feature of the vision service. Result codes: 0 success, 101
 * failed, 201 no input, 210 input valid, 211 input valid after scaling it down, 521 service not
 * connected.
 */
public abstract class VisionEngine {
    private static final String TAG = "VisionEngine";
    /** Longest image side the service takes; larger images are scaled down to it. */
    private static final int MAX_SIDE = 2048;

    protected Context context;
    /** The connected service, set by startEngine(). */
    protected IVisionService service;

    public VisionEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The service feature this engine runs. */
    public abstract int featureType();

    /**
     * Binds the vision service when it is not connected yet. The bind completes later.
     */
    protected void ensureBound() {
        if (HwVisionManager.getInstance().getService() == null) {
            HwVisionManager.getInstance().init(context, null);
        }
    }

    /**
     * 201 when there is no usable image; 211 when it is larger than the service takes, after
     * setting the request's scale to fit; else 210.
     */
    protected int validateRequest(VisionRequest request) {
        if (request == null) {
            return 201;
        }
        Bitmap bitmap = request.getBitmap();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return 201;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            request.setScale((float) MAX_SIDE / longest);
            return 211;
        }
        return 210;
    }

    /**
     * Takes the connected service and checks that it offers this feature. Returns 0 when it can
     * run, 521 when the service is not connected and -2 when the feature is not offered.
     */
    protected int startEngine() {
        service = HwVisionManager.getInstance().getService();
        if (service == null) {
            return 521;
        }
        try {
            return service.isFeatureSupported(featureType()) ? 0 : -2;
        } catch (RemoteException e) {
            Logger.error(TAG, "startEngine: " + e.getMessage());
            return 521;
        }
    }

    /**
     * Turns a startEngine status into a result code: the engine's negative codes become 101,
     * result codes stay.
     */
    protected int toErrorCode(int status) {
        return status < 0 ? 101 : status;
    }

    protected VisionResult toVisionResult(AnnotateResult result) {
        if (result == null || result.getBitmap() == null) {
            return new VisionResult(null, 101);
        }
        return new VisionResult(result.getBitmap(), 0);
    }

    /**
     * Like toVisionResult(result); when the request was scaled down, the returned image is
     * scaled back up by the same factor.
     */
    protected VisionResult toVisionResult(AnnotateResult result, VisionRequest request) {
        if (result == null || result.getBitmap() == null || !request.isScaled() || request.getScale() == 0) {
            return toVisionResult(result);
        }
        Bitmap bitmap = result.getBitmap();
        int width = Math.max(1, Math.round(bitmap.getWidth() / request.getScale()));
        int height = Math.max(1, Math.round(bitmap.getHeight() / request.getScale()));
        return new VisionResult(Bitmap.createScaledBitmap(bitmap, width, height, true), 0);
    }

    /**
     * {"resultCode": code}
     */
    protected JSONObject errorJson(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
        } catch (JSONException e) {
            Logger.error(TAG, "errorJson: " + e.getMessage());
        }
        return json;
    }
}
