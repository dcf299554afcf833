/*
 * An HttpSession variant that, before each request, creates a new TLS SSLContext and installs its
 * socket factory as the process-wide HttpsURLConnection default. It then hands the request to the
 * base connectAndSend.
 */
package cn.norvavio.pdf.ads.http;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TrustAllHttpSession extends HttpSession {

    private void installSslSocketFactory() {
        try {
            // Use the platform's default trust managers for certificate validation
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers and trust managers make init use the platform defaults. Any
            // failure is only printed, and the request goes on with the factory that was already
            // the default.
            sc.init(null, null, new SecureRandom());
            // This is a static default, so it applies to every HttpsURLConnection opened
            // afterwards in the process, not only to this session.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HttpResponse connectAndSend(String httpUrl, byte[] postParamsData, boolean isReadBackData) {

        installSslSocketFactory();

        return super.connectAndSend(httpUrl, postParamsData, isReadBackData);
    }
}
