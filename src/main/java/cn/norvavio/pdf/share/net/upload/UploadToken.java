package cn.norvavio.pdf.share.net.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permission to upload one file: the upload address, the token that authorises it and the key
 * the file is stored under.
 */
public class UploadToken {
    public String uploadUrl;
    public String token;
    public String key;

    /** Parses {"uploadurl":..., "uptoken":..., "key":...}; a missing entry stays null. */
    public static UploadToken fromJsonObject(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        UploadToken result = new UploadToken();
        result.uploadUrl = object.optString("uploadurl", null);
        result.token = object.optString("uptoken", null);
        result.key = object.optString("key", null);
        return result;
    }
}
