/*
 * Keeps one process-wide Dropbox client in a static field. init builds it once from an access
 * token, getClient hands it out, and clear drops it so a later init can build a new one.
 */
package cn.norvavio.pdf.share.cloud.client;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxClientHolder {
    private static DbxClientV2 client;

    public DropboxClientHolder() {
    }

    public static void init(String accessToken) {
        // Only the first init builds a client. Later calls, even with a different token, keep the
        // old client until clear is called.
        if (client == null) {
            DbxRequestConfig.Builder requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo");
            requestConfig.withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()));
            DbxRequestConfig config = requestConfig.build();
            client = new DbxClientV2(config, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (client == null) {
            // Calling getClient before init, or after clear, throws.
            throw new IllegalStateException("Client not initialized.");
        } else {
            return client;
        }
    }

    public static void clear() {
        if (client != null) {
            client = null;
        }

    }
}
