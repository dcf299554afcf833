package cn.norvavio.pdf.viewer.annotation.subscribe;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Maps a link found in a document to the in-app screen it names. Only the subscription screen is
 * known: a link whose path is that screen's route (for example "app://x/payPay/pay/view/editor/
 * EditorSubscribeActivity", or the bare route) opens it; any other link gives null.
 */
public final class SubscribeRouter {
    private static final String SUBSCRIBE_PATH = "/payPay/pay/view/editor/EditorSubscribeActivity";

    private SubscribeRouter() {
    }

    public static SubscribeLauncher resolve(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String path = uri.startsWith("/") ? uri : Uri.parse(uri).getPath();
        if (SUBSCRIBE_PATH.equals(path)) {
            return new SubscribeLauncherImpl();
        }
        return null;
    }
}
