package cn.norvavio.pdf.login.accountConfig.response;

import com.google.gson.annotations.SerializedName;

/**
 * The account server's answer to an OAuth url request: the provider's sign-in page.
 */
public class OAuthUrlResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
