package cn.norvavio.pdf.share.network.http.request;

/**
 * GET request whose parameters are sent in the query string.
 */
public class ParamsRequestBuilder extends RequestBuilder {
}
