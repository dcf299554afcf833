package cn.norvavio.pdf.share.network.http.request;

/**
 * A GET request.
 */
public class GetBuilder extends HttpRequest {
}
