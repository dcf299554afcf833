/*
 * Holds the result of one HttpSession request: a status code, a message and the raw body bytes.
 * The setters are protected, so only code in this package or in subclasses fills the object in.
 * The status code stays 0 until it is set.
 */
package cn.norvavio.pdf.ads.http;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import cn.norvavio.pdf.ads.bridge.AdLog;

public class HttpResponse {

    private int statusCode = 0;

    private String message;

    private byte[] body;

    public int getStatusCode() {
        return statusCode;
    }

    protected void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected void setBody(byte[] body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only 200, 201 and 206 count as success, so 204, redirects and the negative error codes
     * HttpSession sets all return false.
     */
    public boolean isSuccess() {
        return (statusCode == HttpURLConnection.HTTP_OK   // 200
                || statusCode == HttpURLConnection.HTTP_CREATED // 201
                || statusCode == HttpURLConnection.HTTP_PARTIAL); //206
    }

    /**
     * Decodes the body as UTF-8. It returns "" when no body was set, for example after a failed
     * request, or when decoding throws.
     */
    @Override
    public String toString() {
        String returnValue = "";
        if (null != body) {
            try {
                returnValue = new String(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AdLog.logException(e);
            }
        }
        return returnValue;
    }
}
