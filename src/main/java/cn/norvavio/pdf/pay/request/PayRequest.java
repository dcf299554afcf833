/*
 * Sends HTTP calls for the pay feature through OkHttpHelper: fetch issues a GET and post sends a
 * JSON body. Both attach the same headers before enqueuing, so results come back through the
 * callback rather than as a return value.
 */
package cn.norvavio.pdf.pay.request;

import android.text.TextUtils;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpRequest;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class PayRequest {

    public static void fetch(String url, RequestCallback callback) {
        HttpRequestBuilder requestBuilder = OkHttpHelper.newGetRequest();
        requestBuilder.setUrl(url);
        // The cast assumes newGetRequest returns an HttpRequest; any other builder type throws
        // ClassCastException here.
        HttpRequest httpRequest = (HttpRequest) requestBuilder;
        httpRequest.setHeaders(buildHeaders(""));
        httpRequest.build().enqueue(callback);
    }

    public static void post(String url, String json, RequestCallback callback) {
        HttpRequestBuilder builder = OkHttpHelper.newPostRequest();
        builder.setUrl(url);
        HttpPostBuilder requestBuilder = (HttpPostBuilder) builder;
        requestBuilder.setMediaType(OkHttpHelper.JSON_MEDIA_TYPE);
        requestBuilder.setBody(json);
        requestBuilder.setHeaders(buildHeaders(json));
        requestBuilder.build().enqueue(callback);
    }

    private static Map<String, String> buildHeaders(String content) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Name", "PDF Editor");
        // The region header is sent only when a region is stored; the app-name header and the
        // session cookie are added on every call.
        String region = CloudPrefs.getInstance().getWpsRegion();
        if (!TextUtils.isEmpty(region)) {
            headers.put("region", region);
        }
        headers.put("Cookie", "wps_sid=" + CloudPrefs.getInstance().getWpsSid());
        return headers;
    }

}
