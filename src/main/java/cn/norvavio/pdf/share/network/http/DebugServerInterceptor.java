package cn.norvavio.pdf.share.network.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.norvavio.pdf.share.ShareApplication;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The debug server switch ("release", "pre" or "test") and the address of the test server, and the
 * interceptor of the shared client that follows them: while "test" is chosen and a test server
 * address is set, requests to the app's servers go to that address with their path and query
 * kept; the host they were meant for goes along in X-Forwarded-Host (and the scheme in
 * X-Forwarded-Proto), so that one test server can answer for all of them.
 */
public class DebugServerInterceptor implements Interceptor {
    public static final String RELEASE = "release";
    public static final String TEST = "test";

    private static final String PREFS = "debug_server_host";
    private static final String KEY_HOST = "host";
    private static final String KEY_TEST_ADDRESS = "test_address";

    /** The hosts of the app's servers. */
    private static final Set<String> SERVER_HOSTS = new HashSet<>(Arrays.asList(
            "templates.example", "config.service.example", "ads-config.example", "fonts.example",
            "models.example", "test.models.example", "cdn.example", "billing.example",
            "entitlements.example", "account.example", "account.docsreader.example",
            "cloud-drive.example", "attribution.example"));

    private static SharedPreferences prefs() {
        return ShareApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chosen server: "release" (the default), "pre" or "test". */
    public static String getHost() {
        return prefs().getString(KEY_HOST, RELEASE);
    }

    public static void setHost(String host) {
        prefs().edit().putString(KEY_HOST, host).apply();
    }

    /** Base address of the test server, e.g. "http://127.0.0.1:40123"; null when none is set. */
    public static String getTestAddress() {
        return prefs().getString(KEY_TEST_ADDRESS, null);
    }

    /** Sets the test server's base address; null clears it. */
    public static void setTestAddress(String address) {
        prefs().edit().putString(KEY_TEST_ADDRESS, address).apply();
    }

    /** The test server's address while "test" is chosen and an address is set, otherwise null. */
    public static HttpUrl testServer() {
        String address = getTestAddress();
        if (!TEST.equals(getHost()) || TextUtils.isEmpty(address)) {
            return null;
        }
        return HttpUrl.parse(address);
    }

    /**
     * Where a client outside the shared one (the ads module's and the model downloader's own
     * connections) sends url: the test server, path and query kept, while it is chosen and url is
     * one of the app's servers; else url.
     */
    public static String redirect(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl server = parsed != null && SERVER_HOSTS.contains(parsed.host()) ? testServer() : null;
        if (server == null) {
            return url;
        }
        return parsed.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl server = SERVER_HOSTS.contains(url.host()) ? testServer() : null;
        if (server == null) {
            return chain.proceed(request);
        }
        HttpUrl target = url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(target)
                .header("X-Forwarded-Host", url.host())
                .header("X-Forwarded-Proto", url.scheme())
                .build());
    }
}
