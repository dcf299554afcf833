package cn.norvavio.pdf.share.net.upload;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Permission to upload one file: the upload address, the token that authorises it and the key
 * the file is stored under.
 */
public class UploadToken {
    public String uploadUrl;
    public String token;
    public String key;

    /** Parses {"uploadurl":..., "uptoken":..., "key":...}; null when the text is not such an object. */
    public static UploadToken fromJsonObject(String json) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            UploadToken result = new UploadToken();
            result.uploadUrl = object.has("uploadurl") ? object.get("uploadurl").getAsString() : null;
            result.token = object.has("uptoken") ? object.get("uptoken").getAsString() : null;
            result.key = object.has("key") ? object.get("key").getAsString() : null;
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
