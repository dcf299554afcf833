/*
 * Performs one HTTP request with HttpURLConnection and wraps the outcome in an HttpResponse. get
 * calls execute, which checks the URL and a per-instance use counter before connectAndSend opens
 * the connection. connectAndSend applies the headers and timeout, may send a POST body, and reads
 * the whole response body into memory on a success code. Errors are not thrown; they come back as
 * negative status codes with a message: -4 for a rejected argument, -2 for a bad URL, -3 for I/O
 * errors and -1 when buffering runs out of memory. Headers must be added before the request,
 * because each instance serves only one.
 */
package cn.norvavio.pdf.ads.http;

import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.AdLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpSession {

    private static Proxy defaultProxy = Proxy.NO_PROXY;

    private Proxy proxy = null;
    private Map<String, String> headers;
    /**
     * Used as both the connect and the read timeout, in milliseconds, so 30 * 1000 gives 30
     * seconds for each.
     */
    private int timeout = 30 * 1000;
    /**
     * Counts calls whose URL passed the checks in verifyArgument; only the first of them may run.
     */
    private int useCount;

    /**
     * Headers live in a HashMap, so a later addHeader with "Accept" or "Connection" replaces these
     * defaults.
     */
    public HttpSession() {
        headers = new HashMap<>();
        this.addHeader("Accept", "*/*");
        this.addHeader("Connection", "Close");
    }

    /**
     * Each stream is closed in its own try, so an error closing one still lets the others close.
     * Errors are only logged.
     */
    private void closeQuietly(BufferedInputStream inputStream
            , ByteArrayOutputStream outputStream
            , OutputStream httpOutputStream) {
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                AdLog.logException(e);
            }
        }

        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                AdLog.logException(e);
            }
        }

        if (null != httpOutputStream) {
            try {
                httpOutputStream.close();
            } catch (IOException e) {
                AdLog.logException(e);
            }
        }
    }

    /**
     * connectAndSend runs only when verifyArgument passes; otherwise the caller gets a response
     * with status -4 and no body.
     */
    private HttpResponse execute(String httpUrl, byte[] postParamsData, boolean isReadBackData) {
        HttpResponse httpResponse;

        boolean isVerifyPass = verifyArgument(httpUrl);
        if (isVerifyPass) {
            httpResponse = this.connectAndSend(httpUrl, postParamsData, isReadBackData);
        } else {
            httpResponse = new HttpResponse();
            httpResponse.setStatusCode(-4);
            httpResponse.setMessage("HttpSession is vain request");
        }

        return httpResponse;
    }

    private boolean verifyArgument(String httpUrl) {
        String logMessage = "";

        boolean isVerifyPass = false;
        if (TextUtils.isEmpty(httpUrl)) {
            logMessage = "HttpSession [verifyArgument] httpUrl is empty";
        } else if (httpUrl.length() > 8192) {
            logMessage = "HttpSession [verifyArgument] httpUrl length more than default max length";
        } else {
            // a session may only be used for a single request
            useCount++;
            // A second valid call on the same instance makes useCount 2 and is rejected with -4,
            // even if the first request failed.
            if (1 == useCount) {
                isVerifyPass = true;
            } else {
                logMessage = "HttpSession [verifyArgument] HttpSession only can use one time";
            }
        }

        if (!isVerifyPass) {
            AdLog.logError("HttpSession", logMessage);
        }

        return isVerifyPass;
    }

    /**
     * Passes no body and false, so the connection keeps HttpURLConnection's default method, GET.
     */
    public HttpResponse get(String httpUrl) {
        return execute(httpUrl, null, false);
    }

    protected HttpResponse connectAndSend(String httpUrl
            , byte[] postParamsData, boolean isReadBackData) {
        HttpResponse httpResponse = new HttpResponse();

        URL url = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e) {
            AdLog.logException(e);
            httpResponse.setStatusCode(-2);
            httpResponse.setMessage("HttpSession [connectAndSendData] MalformedURLException when new URL");
        }

        // new URL failed, so the -2 response is returned before any connection is opened.
        if (null == url) {
            return httpResponse;
        }

        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            AdLog.logException(e);
            httpResponse.setStatusCode(-3);
            httpResponse.setMessage("HttpSession [connectAndSendData] openConnection occur IOException");
        }

        if (null == httpURLConnection) {
            return httpResponse;
        }

        AdLog.logInfo("HttpSession", "HttpSession request url:" + httpUrl);

        // When the flag is set, the request switches to POST with output enabled. A
        // ProtocolException is only logged, so the request goes on with the method unchanged.
        if (isReadBackData) {
            try {
                httpURLConnection.setRequestMethod("POST");
            } catch (ProtocolException e) {
                AdLog.logException(e);
                AdLog.logError("HttpSession", "HttpSession [connectAndSendData] setRequestMethod(POST) occur ProtocolException");
            }
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
        }

        httpURLConnection.setInstanceFollowRedirects(true);

        // Copies every stored header onto the connection as a request property.
        Set<String> keys = null;
        if (null != headers) {
            keys = headers.keySet();
        }
        if (null != keys) {
            for (String key : keys) {
                httpURLConnection.setRequestProperty(key, headers.get(key));
            }
        }

        httpURLConnection.setReadTimeout(timeout);
        httpURLConnection.setConnectTimeout(timeout);

        BufferedInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        OutputStream httpOutputStream = null;

        try {
            // The body is written only when the flag is set and the data is non-null;
            // getOutputStream connects on its own. Otherwise connect is called explicitly.
            if (isReadBackData && null != postParamsData) {
                httpOutputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                httpOutputStream.write(postParamsData);
                httpOutputStream.flush();
            } else {
                httpURLConnection.connect();
            }

            // getResponseCode waits for the status line. A code outside the success set leaves the
            // body null and the message reads, for example, "code is 404".
            httpResponse.setStatusCode(httpURLConnection.getResponseCode());
            if (!httpResponse.isSuccess()) {
                httpResponse.setMessage("code is " + httpResponse.getStatusCode());
            } else {
                inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length = 0;
                // Copies the stream in 4096-byte chunks until read returns -1 at the end of the
                // stream, then keeps the whole body as one byte array.
                while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                httpResponse.setBody(outputStream.toByteArray());
                httpURLConnection.disconnect();
            }
        } catch (IOException e) {
            AdLog.logException(e);
            httpResponse.setStatusCode(-3);
            httpResponse.setMessage("HttpSession [connectAndSendData] after connect occur IOException");
        } catch (OutOfMemoryError error) {
            AdLog.logException(error);
            httpResponse.setStatusCode(-1);
            httpResponse.setMessage("HttpSession [connectAndSendData] allocation memory OutOfMemoryError");
        } finally {
            // Runs on every path once a connection exists, closing any streams that were opened
            // and disconnecting.
            closeQuietly(inputStream, outputStream, httpOutputStream);
            httpURLConnection.disconnect();
        }

        return httpResponse;
    }

    /**
     * Has effect only if called before the request is made; a repeated key replaces its earlier
     * value.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
