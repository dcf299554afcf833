package cn.norvavio.pdf.login.accountConfig.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an OAuth request to the account server: the provider and its token (or, when asking for
 * the sign-in url, "1").
 */
public class OAuthRequest {
    @SerializedName("provider")
    private String provider;
    @SerializedName("token")
    private String token;

    public OAuthRequest(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
