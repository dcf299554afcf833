package cn.pelveno.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the test server and its answer: the path, the parameters (query and form
 * body), the host it was meant for, and ways to answer with JSON, a file or a status.
 */
public class Exchange {
    public static final String FORWARDED_HOST = "X-Forwarded-Host";
    public static final String FORWARDED_PROTO = "X-Forwarded-Proto";

    private final HttpExchange http;
    private final HostHandler handler;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final byte[] body;
    private int status;

    Exchange(HttpExchange http, HostHandler handler) throws IOException {
        this.http = http;
        this.handler = handler;
        this.body = readAll(http.getRequestBody());
        parse(http.getRequestURI().getRawQuery());
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public String method() {
        return http.getRequestMethod();
    }

    /** The decoded path, e.g. "/v1/template/queryFormTemplate". */
    public String path() {
        return http.getRequestURI().getPath();
    }

    /** The path as sent, still percent-encoded. */
    public String rawPath() {
        return http.getRequestURI().getRawPath();
    }

    /** The query as sent, still percent-encoded; null when none. */
    public String rawQuery() {
        return http.getRequestURI().getRawQuery();
    }

    /** A query or form parameter; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return params;
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    /** The host the request was meant for: the forwarded one, else the handler's own. */
    public String host() {
        String host = header(FORWARDED_HOST);
        return host != null ? host : handler.hosts()[0];
    }

    /** The URL by which the app reaches path on this request's host, e.g. for a download. */
    public String publicUrl(String path) {
        String proto = header(FORWARDED_PROTO);
        return (proto != null ? proto : "https") + "://" + host() + path;
    }

    /** The JSON envelope of the app's servers: code 200, msg "ok" and data. */
    public static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    /** Sets a header of the answer; call before sending it. */
    public void responseHeader(String name, String value) {
        http.getResponseHeaders().set(name, value);
    }

    public void sendJson(JsonElement json) throws IOException {
        send(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void sendFile(File file, String contentType) throws IOException {
        send(200, contentType, Files.readAllBytes(file.toPath()));
    }

    /** A status with a short text body. */
    public void sendStatus(int code, String message) throws IOException {
        send(code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public void send(int code, String contentType, byte[] data) throws IOException {
        status = code;
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(data);
        }
    }

    /** The status sent, 0 before an answer. */
    int status() {
        return status;
    }
}
