/*
 * Sends an image and four corner points to a remote dewarp service and returns its reply.
 * doProcess takes a path or an http(s) URL plus an int array of eight coordinates and stores them
 * in fields. requestDewarp then picks the endpoint and body form: a URL is sent as img_url, while
 * a local file is decoded, JPEG-encoded and sent Base64 as img. A 200 reply body is returned
 * unchanged, and each failure inside the request is reported as resultJson text with a status and
 * msg. isReady is always true and prepare does nothing, so BaseProcessor gates a call only on the
 * download and version checks.
 */
package app.classifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.URLUtil;

import app.update.ModelUtils;
import app.util.ClassifyLog;
import app.util.ModelSupport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DewarpProcessor extends BaseProcessor<Object[], String> {
    private String imagePath;
    /**
     * Eight values read pairwise as x,y in the order left-top, right-top, left-bottom,
     * right-bottom.
     */
    private int[] points;
    /**
     * Reset at the start of each request, so status and msg describe only that request. A
     * non-200 reply sets status -2 with the response code in msg.
     */
    private JSONObject resultJson;

    public DewarpProcessor(Context context) {
        super(context);
        initResultJson();
    }

    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality; the whole compressed image is held in memory
        // before Base64 encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    private String readResponse(InputStream inputStream) {
        if (inputStream != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Uses the platform default charset; lines are joined without separators, so line
            // breaks in the reply are dropped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                ClassifyLog.info(getLogPrefix() + e.getMessage());
                try {
                    resultJson.put("status", -2);
                    resultJson.put("msg", e.getMessage());
                } catch (JSONException e1) {
                    ClassifyLog.error(getLogPrefix() + e1.getMessage());
                }
            }
        } else {
            try {
                resultJson.put("status", -2);
                resultJson.put("msg", "intpustream null");
            } catch (JSONException e) {
                ClassifyLog.error(getLogPrefix() + e.getMessage());
            }
        }
        // Reached only on failure, returning the status -2 record built above.
        return resultJson.toString();
    }

    private String buildImageBody(String image, String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject body = new JSONObject();
            body.put("cord_value", object);
            body.put("img", image);
            return body.toString();
        } catch (JSONException e) {
            ClassifyLog.info(getLogPrefix() + "appendPoints: " + e.getMessage());
            return "";
        }
    }

    private URL buildEndpoint(boolean isUrlImage) throws MalformedURLException {
        Uri.Builder builder = ModelUtils.buildBaseUri();
        // Example: the base URI plus doc-refine/dewarp-kim/webpic for a URL image, or
        // doc-refine/dewarp-kim/binpic for a local file.
        builder.appendPath("doc-refine").appendPath("dewarp-kim");
        if (isUrlImage)
            builder.appendPath("webpic");
        else
            builder.appendPath("binpic");
        return new URL(builder.toString());
    }

    private String buildUrlBody(String url, String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject body = new JSONObject();
            body.put("cord_value", object);
            body.put("img_url", url);
            return body.toString();
        } catch (JSONException e) {
            ClassifyLog.info(getLogPrefix() + "appendPoints: " + e.getMessage());
            return "";
        }
    }

    /**
     * Example: {10,20,300,20,10,400,300,400} gives LT [10,20], RT [300,20], LD [10,400] and RD
     * [300,400]. With fewer than eight entries the index error is logged and an empty string
     * returned; the body builders then fail to parse it and return an empty body, which is what
     * gets posted.
     */
    private String buildPoints() {
        try {
            JSONObject json = new JSONObject();
            JSONArray LT = new JSONArray();
            JSONArray RT = new JSONArray();
            JSONArray RD = new JSONArray();
            JSONArray LD = new JSONArray();
            LT.put(points[0]);
            LT.put(points[1]);
            RT.put(points[2]);
            RT.put(points[3]);
            RD.put(points[6]);
            RD.put(points[7]);
            LD.put(points[4]);
            LD.put(points[5]);
            json.put("LT", LT);
            json.put("RT", RT);
            json.put("RD", RD);
            json.put("LD", LD);
            ClassifyLog.info(getLogPrefix() + "getPonist: " + json.toString());
            return json.toString();
        } catch (Exception e) {
            ClassifyLog.info(getLogPrefix() + "getPonist: " + e.toString());
        }
        return "";
    }

    private String requestDewarp() {
        // The fields are cleared when an input has the wrong type, so this catches missing inputs.
        if (imagePath == null || points == null) {
            return "";
        }
        initResultJson();
        HttpURLConnection connection = null;
        try {
            URL url;
            String param;

            // Only http and https URLs go to the webpic endpoint; anything else is treated as a
            // local file path.
            boolean isOnline = URLUtil.isHttpsUrl(imagePath) || URLUtil.isHttpUrl(imagePath);
            String cords = buildPoints();

            url = buildEndpoint(isOnline);
            connection = (HttpURLConnection) url.openConnection();

            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "application/json");
            connection.setRequestProperty("Connection", "keep-alive");
            // Only the connect phase is limited, to one second; a timeout ends in the
            // SocketTimeoutException branch with status -1.
            connection.setConnectTimeout(1000);

            // For a local file, BitmapFactory.decodeFile returns null when the file can't be
            // decoded, and encodeBitmap then throws, which the general catch turns into status -2.
            param = isOnline ? buildUrlBody(imagePath, cords) : buildImageBody(encodeBitmap(BitmapFactory.decodeFile(imagePath)), cords);

            // 获得输出流
            try (OutputStream out = connection.getOutputStream()) {
                out.write(param.getBytes());
                out.flush();
            }

            // getResponseCode sends the request and waits for the status line.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return readResponse(connection.getInputStream());
            }
            resultJson.put("status", -2);
            resultJson.put("msg", "response code " + responseCode);
        } catch (SocketTimeoutException e) {
            ClassifyLog.error(getLogPrefix() + e.getMessage());
            try {
                resultJson.put("status", -1);
                resultJson.put("msg", e.getMessage());
            } catch (JSONException e1) {
                ClassifyLog.error(getLogPrefix() + e1.getMessage());
            }
        } catch (Exception e) {
            ClassifyLog.error(getLogPrefix() + e.getMessage());
            try {
                resultJson.put("status", -2);
                resultJson.put("msg", e.getMessage());
            } catch (JSONException e1) {
                ClassifyLog.error(getLogPrefix() + e1.getMessage());
            }
        } finally {
            // Disconnect runs on every path, including the early return of a 200 reply after its
            // body has been read.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultJson.toString();
    }

    private void initResultJson() {
        this.resultJson = new JSONObject();
    }

    @Override
    public String doProcess(Object[] data) {
        if (!ModelSupport.isAvailable(getContext())) {
            return "";
        }
        // Needs at least the path and the points; extra elements are ignored.
        if (data.length < 2) {
            return "";                             //防御式约束
        }
        // An element of the wrong type clears imagePath or points, and the request returns "".
        imagePath = data[0] instanceof String ? (String) data[0] : null;
        points = data[1] instanceof int[] ? (int[]) data[1] : null;
        return requestDewarp();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    public ClassifierFactory.ModelType getModelType() {
        return ClassifierFactory.ModelType.DEWARP;
    }

    @Override
    public void close() {

    }

}
