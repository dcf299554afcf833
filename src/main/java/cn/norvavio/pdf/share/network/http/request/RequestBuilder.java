package cn.norvavio.pdf.share.network.http.request;

/**
 * A service request that carries query parameters.
 */
public class RequestBuilder extends BaseRequestBuilder {
}
