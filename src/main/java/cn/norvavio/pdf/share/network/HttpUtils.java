package cn.norvavio.pdf.share.network;

import java.util.Map;

import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;

/**
 * One-call HTTP helpers that block the calling thread.
 */
public class HttpUtils {

    /** Posts body with the headers and returns the answer text, or null when the request fails. */
    public static String post(String url, Map<String, String> headers, String body) {
        HttpPostBuilder builder = (HttpPostBuilder) OkHttpHelper.post();
        builder.url(url);
        builder.headers(headers);
        builder.mediaType(OkHttpHelper.JSON_MEDIA_TYPE);
        builder.body(body);
        return builder.build().execute();
    }
}
