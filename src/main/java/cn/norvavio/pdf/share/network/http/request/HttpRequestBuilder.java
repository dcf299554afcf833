package cn.norvavio.pdf.share.network.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request is made of: URL, headers, parameters, an optional body with its media type, and
 * a tag to cancel it by. Parameters go into the query of a GET and form-encoded into a POST that
 * has no body.
 */
public abstract class HttpRequestBuilder {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected String body;
    protected String mediaType;
    protected Object tag;

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Adds the headers; a null map adds none. */
    public HttpRequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public void setHeaders(Map<String, String> headers) {
        headers(headers);
    }

    /** A null value leaves the parameter out. */
    public HttpRequestBuilder addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public HttpRequestBuilder addParam(String key, Object value) {
        return addParam(key, value == null ? null : String.valueOf(value));
    }

    public HttpRequestBuilder addObjectParam(String key, Object value) {
        return addParam(key, value);
    }

    public HttpRequestBuilder putValue(String key, Object value) {
        return addParam(key, value);
    }

    public HttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public abstract HttpRequest build();

    /** Copies everything set on this builder into target. */
    protected void copyTo(HttpRequestBuilder target) {
        target.url = url;
        target.headers.putAll(headers);
        target.params.putAll(params);
        target.body = body;
        target.mediaType = mediaType;
        target.tag = tag;
    }
}
