package cn.norvavio.pdf.cloud.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A share link created for a cloud file.
 */
public class ShareInfo {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
