/*
 * Turns the builder's URL, headers, parameters and body into an OkHttp request and sends it on the
 * shared client from OkHttpHelper, either queued with the outcome handed to a RequestCallback or
 * blocking with the body text returned. toOkRequest is the one place where fields become a
 * request: GET puts the parameters in the query string, while other methods send the body with its
 * media type or, when there is no body, the parameters as a form. The call last started is kept so
 * that cancel can stop it.
 */
package cn.norvavio.pdf.share.network.http.request;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request that can be sent: execute(callback) and enqueue(callback) send it in the background,
 * execute() and executeSync() send it on the calling thread and return the body text (null when
 * the request fails). Builders are requests too, so build() hands back this object.
 */
public class HttpRequest extends HttpRequestBuilder {
    /**
     * Replaced on every send, so cancel reaches only the most recent call; it stays null until the
     * first send.
     */
    private Call call;

    /** HTTP method; GET unless a subclass says otherwise. */
    protected String method() {
        return "GET";
    }

    @Override
    public HttpRequest build() {
        return this;
    }

    public void execute(RequestCallback callback) {
        enqueue(callback);
    }

    public void enqueue(final RequestCallback callback) {
        Request request;
        try {
            // Building throws IllegalArgumentException for input OkHttp rejects, such as an
            // unparsable URL in HttpUrl.get; nothing is sent, and the error goes to
            // deliverException with a null call because no call exists yet.
            request = toOkRequest();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.deliverException(null, e);
            }
            return;
        }
        if (callback != null) {
            // The callback sees the finished request before it is queued.
            callback.onBefore(request);
        }
        call = OkHttpHelper.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (callback != null) {
                    callback.deliverException(c, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (callback != null) {
                    callback.deliverResponse(c, response);
                } else {
                    // With no callback to consume it, the response is closed here so its
                    // connection is released.
                    response.close();
                }
            }
        });
    }

    public String execute() {
        try {
            call = OkHttpHelper.getClient().newCall(toOkRequest());
            // try-with-resources closes the response on every return path, the null ones included.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-2xx status and a missing body both give null, just as a network failure
                // does, so callers cannot tell these cases apart.
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return body.string();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public String executeSync() {
        return execute();
    }

    /** Cancels the call this request last started. */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    protected Request toOkRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        // Only GET carries parameters in the URL; every other method goes through the body branch
        // below.
        if ("GET".equals(method())) {
            HttpUrl parsed = HttpUrl.get(url);
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody requestBody;
        if (body != null) {
            // A null or empty media type falls back to OkHttpHelper.TEXT_MEDIA_TYPE.
            MediaType type = MediaType.parse(TextUtils.isEmpty(mediaType) ? OkHttpHelper.TEXT_MEDIA_TYPE : mediaType);
            requestBody = RequestBody.create(type, body);
        } else {
            // Reached only without a body; when a body is set the parameters are not sent at all.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            requestBody = form.build();
        }
        return builder.url(url).method(method(), requestBody).build();
    }
}
