package cn.norvavio.pdf.share.net.s3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Where to put a file's content in object storage: the upload URL, the object key and the headers
 * the upload must carry. Read from the cloud service's answer to an upload request.
 */
public class S3UploadInfo {
    public String url;
    public String key;
    public final Map<String, String> headers = new HashMap<>();

    /** Parses {"url":..., "key":..., "headers":{...}}; null when the text is not such an object. */
    public static S3UploadInfo getS2InfoFromJson(String json) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            S3UploadInfo info = new S3UploadInfo();
            info.url = object.has("url") ? object.get("url").getAsString() : null;
            info.key = object.has("key") ? object.get("key").getAsString() : null;
            if (object.has("headers") && object.get("headers").isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("headers").entrySet()) {
                    info.headers.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return info.url == null || info.key == null ? null : info;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
