package cn.norvavio.pdf.cloud.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The cloud's answer to a finished upload: the record created for the file.
 */
public class UploadResponse {
    @SerializedName("id")
    private String uniqueId;
    @SerializedName("fname")
    private String fileName;

    /**
     * Returns null when the answer is not a JSON object.
     */
    public static UploadResponse parse(String json) {
        try {
            return new Gson().fromJson(json, UploadResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
