package cn.norvavio.pdf.share.network.http.request;

/**
 * Base of the parameterised service requests made by ServiceInitializer.
 */
public class BaseRequestBuilder extends HttpRequest {
}
