package cn.norvavio.pdf.share.cloud;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.database.crypto.CipherFactory;
import cn.norvavio.pdf.share.util.StringUtil;

/**
 * Local folders for files opened from each cloud drive, and the request headers of the account
 * and cloud services. Every directory ends with a separator.
 */
public final class CloudConstants {
    public static final String dropboxDir = cloudDir("dropbox");
    public static final String googleDriveDir = cloudDir("googledrive");
    public static final String oneDriveDir = cloudDir("onedrive");
    public static final String wpsCloudDir = cloudDir("cloud");

    private CloudConstants() {
    }

    private static String cloudDir(String name) {
        return AppEnvironment.getInstance().getPaths().getDataDir() + "cloud_files" + File.separator
                + name + File.separator;
    }

    /**
     * Headers that sign a request: the body's MD5, the date, and an HMAC-SHA256 over the URL,
     * that MD5 and the date, keyed with the app's package name. body may be null for a GET.
     */
    public static Map<String, String> buildAuthHeaders(String url, String body) {
        String contentMd5 = StringUtil.md5String(body == null ? "" : body);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String appKey = ShareApplication.getInstance().getPackageName();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Content-Md5", contentMd5);
        headers.put("Date", date);
        headers.put("X-App-Key", appKey);
        headers.put("X-Signature", hmac(appKey, url + "\n" + contentMd5 + "\n" + date));
        return headers;
    }

    /** Headers of a request made on behalf of the signed-in session. */
    public static Map<String, String> buildSessionHeaders(String sid) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Cookie", "wps_sid=" + (sid == null ? "" : sid));
        return headers;
    }

    /** The session id encrypted with the app's key, in URL-safe Base64, to go into a URL path. */
    public static String keyedCipher(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return "";
        }
        String encrypted = CipherFactory.getInstance().getCipher("AES").encrypt(sid);
        if (encrypted == null) {
            return "";
        }
        return Base64.encodeToString(encrypted.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
