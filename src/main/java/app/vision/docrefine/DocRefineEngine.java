package app.vision.docrefine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import app.vision.kit.sdk.base.VisionEngine;
import app.vision.aidl.VisionCallback;
import cn.norvavio.base.util.Logger;
import app.vision.kit.sdk.core.common.VisionRequest;
import app.vision.kit.sdk.core.result.VisionResult;
import app.vision.kit.sdk.core.result.doc.DocCoordinates;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class DocRefineEngine extends VisionEngine {
    private static final String TAG = "DocRefine";

    public DocRefineEngine(Context context) {
        super(context);
    }


    /**
     * If the image is scaled, the coordinate point should also be scaled.
     *
     * @param coordinates coordinate point
     * @param request     vision request
     * @return scaled coordinate point
     */
    private DocCoordinates scaleCoordinates(DocCoordinates coordinates, VisionRequest request) {
        if (coordinates == null) return coordinates;
        if (request.isScaled()) {
            // The new DocCoordinates is scaled, and the coordinates passed in are not.
            DocCoordinates result = new DocCoordinates(coordinates);
            float scale = request.getScale();
            result.scale(scale);
            return result;
        } else {
            return coordinates;
        }
    }

    @Override
    public int featureType() {
        return 131082;
    }


    /**
     * The coordinates of the previous point should be scaled back.
     *
     * @param resultJson json result
     * @param request    request
     * @return the same json result, with its "doc" entry rescaled
     */
    private JSONObject scaleResult(JSONObject resultJson, VisionRequest request) {
        if (request.isScaled()) {
            DocCoordinates resultPoints = convertResult(resultJson);
            float scale = request.getScale();
            // A zero scale would give 1.0f / 0 = Infinity, so the json is returned unscaled, as it
            // is when "doc" is missing or unreadable.
            if (resultPoints == null || scale == 0) {
                return resultJson;
            }

            Gson gson = new Gson();
            // Undoes the scaling applied to the input: with a scale of 0.5 the factor is 2, so a
            // point at x = 100 in the scaled image becomes x = 200 in the original.
            resultPoints.scale(1.0f / scale);
            try {
                // "doc" is stored as a JSON string, which matches convertResult reading it back
                // with getString.
                resultJson.put("doc", gson.toJson(resultPoints));
            } catch (JSONException e) {
                Logger.error(TAG, "scaleResult error: " + e.getMessage());
            }
        }
        return resultJson;
    }


    /**
     * Runs document refinement on the request's bitmap with the given coordinates.
     *
     * @param request        vision request
     * @param docCoordinates coordinates of the document
     * @param callback       callback passed to the vision service
     * @return refinement result or an error code
     */
    public VisionResult detectRefined(VisionRequest request, DocCoordinates docCoordinates, VisionCallback callback) {
        Logger.info(TAG, "detect");
        ensureBound();

        int validateSts = validateRequest(request);

        // only 211 and 210 let the request through
        if (validateSts != 211 && validateSts != 210) {
            // input config / picture problem
            return new VisionResult(null, validateSts);
        }

        Bitmap bitmap;

        // Status 211 uses the full bitmap and passes the coordinates through scaleCoordinates; 210
        // uses the bitmap and coordinates as given.
        if (validateSts == 211) {
            bitmap = request.getFullBitmap();
            docCoordinates = scaleCoordinates(docCoordinates, request);
        } else {
            bitmap = request.getBitmap();
        }

        // This check runs after scaling; scaleCoordinates returns null when given null.
        if (docCoordinates == null) {
            Logger.error(TAG, "coordinates is null pls check!!");
            recycleBitmap(request, bitmap);
            return new VisionResult(null, 210);
        }

        // From here on, every exit path recycles the chosen bitmap.
        int status = startEngine();

        if (status != 0) {
            status = toErrorCode(status);
            Logger.error(TAG, "Can't start engine, try restart app, status " + status);
            recycleBitmap(request, bitmap);
            return new VisionResult(null, status);
        }

        try {
            Gson gson = new Gson();

            Feature feature = new Feature();
            feature.setFeature(131084);
            feature.setParameters(gson.toJson(docCoordinates));

            AnnotateResult result = service.annotate(bitmap, feature, callback);
            // The bitmap is released as soon as annotate returns, because the result conversion
            // does not need it.
            recycleBitmap(request, bitmap);

            return toVisionResult(result, request);
        } catch (RemoteException e) {
            Logger.error(TAG, "detect error: " + e.getMessage());
            recycleBitmap(request, bitmap);
            // 521 marks a failed call to the vision service.
            return new VisionResult(null, 521);
        }
    }

    /**
     * Detects the document in the request's bitmap and returns the json result.
     *
     * @param request  vision request
     * @param callback callback passed to the vision service
     * @return json result or an error json
     */
    public JSONObject detectDocJson(VisionRequest request, VisionCallback callback) {
        Logger.info(TAG, "detect");
        ensureBound();

        int validateSts = validateRequest(request);

        // only 211 and 210 let the request through
        if (validateSts != 211 && validateSts != 210) {
            // input config / picture problem
            return errorJson(validateSts);
        }

        Bitmap bitmap;

        if (validateSts == 211) {
            bitmap = request.getFullBitmap();
        } else {
            bitmap = request.getBitmap();
        }

        int status = startEngine();

        if (status != 0) {
            status = toErrorCode(status);
            Logger.error(TAG, "Can't start engine, try restart app, status " + status);
            recycleBitmap(request, bitmap);
            return errorJson(status);
        }

        try {
            Feature feature = new Feature();
            feature.setFeature(131083);

            AnnotateResult result = service.annotate(bitmap, feature, callback);

            // A missing result or a null getResult() is reported as 101, the same code used for remote and
            // json failures.
            if (result == null || result.getResult() == null) {
                Logger.error(TAG, "detect error: result is null");
                recycleBitmap(request, bitmap);
                return errorJson(101);
            }


            JSONObject resultJson = new JSONObject(result.getResult());

            // Changes resultJson in place, so its return value is not needed.
            scaleResult(resultJson, request);
            recycleBitmap(request, bitmap);
            return resultJson;
        } catch (RemoteException e) {
            Logger.error(TAG, "detect error: " + e.getMessage());
            recycleBitmap(request, bitmap);
            return errorJson(101);
        } catch (JSONException e) {
            Logger.error(TAG, "convert json error: " + e.getMessage());
            recycleBitmap(request, bitmap);
            return errorJson(101);
        }
    }

    /**
     * Only recycles when the request is scaled, so an unscaled request's bitmap is never recycled
     * here.
     */
    public void recycleBitmap(VisionRequest request, Bitmap bitmap) {
        if (request.isScaled() && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * Converts the "doc" entry of a json result to coordinates.
     *
     * @param jsonResult json result
     * @return coordinates, or null if they can't be read
     */
    public DocCoordinates convertResult(JSONObject jsonResult) {
        // Returns null for null input, a missing "doc" or a non-string "doc".
        if (jsonResult == null) {
            Logger.error(TAG, "convertResult object is null ");
            return null;
        }
        if (!jsonResult.has("doc")) {
            Logger.error(TAG, "convertResult no docdetect result ");
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonResult.getString("doc"), DocCoordinates.class);
        } catch (JSONException e) {
            Logger.error(TAG, "convertResult json error: " + e.getMessage());
        }
        return null;
    }

}
