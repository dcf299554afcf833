package cn.norvavio.pdf.share.network.http;

import java.util.concurrent.TimeUnit;

import cn.norvavio.pdf.share.network.http.builder.DownloadRequestBuilder;
import cn.norvavio.pdf.share.network.http.builder.FileDownloadRequestBuilder;
import cn.norvavio.pdf.share.network.http.request.BaseRequestBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.network.http.request.ParamsRequestBuilder;
import okhttp3.OkHttpClient;

/**
 * Owns the one OkHttpClient that every request of the app goes through, and makes the service
 * request builders. The client follows the debug server switch (DebugServerInterceptor).
 */
public class ServiceInitializer {
    private static volatile ServiceInitializer instance;
    private final OkHttpClient client;

    private ServiceInitializer() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new DebugServerInterceptor())
                .build();
    }

    /** Creates the shared client; later calls keep it. */
    public static void initialize() {
        getInstance();
    }

    public static ServiceInitializer getInstance() {
        if (instance == null) {
            synchronized (ServiceInitializer.class) {
                if (instance == null) {
                    instance = new ServiceInitializer();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** A GET request with query parameters. */
    public static BaseRequestBuilder newRequest() {
        return new ParamsRequestBuilder();
    }

    /** A POST request with form parameters. */
    public static HttpRequestBuilder post() {
        return new HttpPostBuilder();
    }

    /** A file download. */
    public static DownloadRequestBuilder newRequestBuilder() {
        return new FileDownloadRequestBuilder();
    }
}
