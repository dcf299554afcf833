package cn.pelveno.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * What the account, cloud drive, billing and attribution servers share: JSON bodies, answers
 * with a status, the session cookie, the signed headers of the account service, addresses that
 * reach this server directly, and random ids.
 */
final class Requests {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Requests() {
    }

    /** The request body as a JSON object; an empty object when it is none. */
    static JsonObject jsonBody(Exchange exchange) {
        try {
            JsonElement element = JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A string member, or null when absent or null. */
    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static long number(JsonObject object, String name, long fallback) {
        try {
            String text = string(object, name);
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static void json(Exchange exchange, int status, JsonElement json) throws IOException {
        exchange.send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"result": word}, the account and cloud services' answer form. */
    static JsonObject result(String word) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", word);
        return answer;
    }

    /** {"code": code, "msg": msg}, the pay servers' answer form. */
    static JsonObject code(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** A cookie of the request, e.g. wps_sid; null when not sent or empty. */
    static String cookie(Exchange exchange, String name) {
        String header = exchange.header("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                String value = part.substring(eq + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    /**
     * The address by which any client reaches path on this server straight, without the app's
     * redirect: for clients of the app that do not go through it (its pay channel, the cloud
     * download, image loading).
     */
    static String directUrl(Exchange exchange, String path) {
        String host = exchange.header("Host");
        return host == null ? exchange.publicUrl(path) : "http://" + host + path;
    }

    /**
     * Checks the headers that the app's CloudConstants.buildAuthHeaders signs a request with:
     * Content-Md5 is the hex MD5 of the body, and X-Signature the Base64 HMAC-SHA256, keyed with
     * X-App-Key, of the URL the app asked for, that MD5 and the Date.
     */
    static boolean signed(Exchange exchange) {
        String appKey = exchange.header("X-App-Key");
        String date = exchange.header("Date");
        String md5 = exchange.header("Content-Md5");
        String signature = exchange.header("X-Signature");
        if (appKey == null || appKey.isEmpty() || date == null || md5 == null || signature == null) {
            return false;
        }
        if (!md5.equalsIgnoreCase(hex(digest("MD5", exchange.body())))) {
            return false;
        }
        String proto = exchange.header(Exchange.FORWARDED_PROTO);
        String base = (proto != null ? proto : "https") + "://" + exchange.host();
        String rawPath = exchange.rawPath();
        String query = exchange.rawQuery() == null ? "" : "?" + exchange.rawQuery();
        for (String url : new String[] {base + rawPath + query, base + decode(rawPath) + decode(query)}) {
            if (signature.equals(hmac(appKey, url + "\n" + md5 + "\n" + date))) {
                return true;
            }
        }
        return false;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    /** A random id of the given number of bytes, as lower-case hex. */
    static String randomId(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return hex(data);
    }
}
