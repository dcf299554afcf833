package cn.norvavio.pdf.cloud.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the cloud's answer to a share link request.
 */
public class ShareResultParser {

    public static ShareInfo parse(String json) throws JsonParseException {
        return new Gson().fromJson(json, ShareInfo.class);
    }
}
