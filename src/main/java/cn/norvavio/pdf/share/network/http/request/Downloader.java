package cn.norvavio.pdf.share.network.http.request;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * A download request. Give it a DownloadCallback to save the body into a file; it can be stopped
 * by its tag.
 */
public class Downloader extends HttpRequest {

    /** Cancels every queued or running call of client whose tag equals tag. */
    public void cancel(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Cancels the calls carrying this download's tag, or its own call when it has none. */
    public void cancel(OkHttpClient client) {
        if (tag != null) {
            cancel(client, tag);
        } else {
            cancel();
        }
    }
}
