/*
 * Static factories for request builders plus access to the one shared client; each factory call
 * returns a new builder, so no two requests share one.
 */
package cn.norvavio.pdf.share.http;

import cn.norvavio.pdf.share.network.http.ServiceInitializer;
import cn.norvavio.pdf.share.network.http.request.GetBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.network.http.request.ParamsRequestBuilder;
import okhttp3.OkHttpClient;

/**
 * Entry point for HTTP requests. Every builder sends through the client of ServiceInitializer.
 */
public class OkHttpHelper {
    /**
     * Content type that HttpUtils.post gives its body.
     */
    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";
    public static final String TEXT_MEDIA_TYPE = "text/plain; charset=utf-8";

    public static OkHttpClient getClient() {
        // Reaches the client through ServiceInitializer's lazy singleton, so it works even when
        // ServiceInitializer.initialize has not been called yet.
        return ServiceInitializer.getInstance().getClient();
    }

    /** A GET request whose parameters go into the query. */
    public static HttpRequestBuilder newRequestBuilder() {
        return new ParamsRequestBuilder();
    }

    /**
     * newGetRequest and get are two names for the same thing: each returns a new GetBuilder.
     */
    public static HttpRequestBuilder newGetRequest() {
        return new GetBuilder();
    }

    public static HttpRequestBuilder get() {
        return new GetBuilder();
    }

    /**
     * newPostRequest and post are likewise interchangeable and return a new HttpPostBuilder.
     */
    public static HttpRequestBuilder newPostRequest() {
        return new HttpPostBuilder();
    }

    public static HttpRequestBuilder post() {
        return new HttpPostBuilder();
    }
}
