package cn.norvavio.pdf.share.network.http.request;

/**
 * A POST request: the body with its media type, or the parameters form-encoded when no body is
 * set.
 */
public class HttpPostBuilder extends HttpRequest {

    @Override
    protected String method() {
        return "POST";
    }

    public HttpPostBuilder mediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public void setMediaType(String mediaType) {
        mediaType(mediaType);
    }

    public HttpPostBuilder body(String body) {
        this.body = body;
        return this;
    }

    public void setBody(String body) {
        body(body);
    }
}
