package cn.pelveno.host.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The account server (account.example, account.docsreader.example), over the AccountStore:
 * <ul>
 * <li>POST /api/signin {account, password}: {result "ok", loginmode "email:&lt;address&gt;",
 * wps_sid, userid}, or result "InvalidAccount" / "UserNotExists" / "wrongPassword".</li>
 * <li>GET /api/session/exchange/&lt;code&gt;: the same answer for a code the sign-up page gave.</li>
 * <li>GET /api/session/&lt;keyed sid&gt;/detail: the profile (UserProfile's fields) of a live
 * session; GET /api/session/&lt;keyed sid&gt;: signs the session out.</li>
 * <li>POST /api/v3/mine {nickname} with the wps_sid cookie: renames, answers the profile.</li>
 * <li>GET /api/user/&lt;id&gt;/avatar/uptoken: {uploadurl, uptoken, key}; the multipart upload to
 * uploadurl (token, key, file); POST /api/user/&lt;id&gt;/avatar {key, x, y, width, height}: the
 * uploaded image, cropped, becomes the avatar (pic), served from /api/avatar/.</li>
 * <li>/signup.html and POST /api/signup {email, password, nickname}: registration, answering a
 * code for the app to exchange; /forgot.html.</li>
 * <li>Third-party sign-in (/api/v3/oauth/*) can't be checked with the providers here: refused.</li>
 * </ul>
 * Requests that the app signs (CloudConstants.buildAuthHeaders) are refused with 401 when the
 * signature does not match.
 */
public class AccountHandler extends HostHandler {
    private static final String AVATAR = "/api/avatar/";
    private static final String UPLOAD = "/api/upload/avatar";
    private static final long UPLOAD_TOKEN_MS = TimeUnit.MINUTES.toMillis(30);

    private final AccountStore accounts;
    private ServerFiles files;
    /** Avatar uploads by key, from the token until they become the avatar. */
    private final Map<String, AvatarUpload> uploads = new HashMap<>();
    private int avatarCount;

    private static final class AvatarUpload {
        final String userid;
        final String token;
        final long expires;
        File file;

        AvatarUpload(String userid, String token, long expires) {
            this.userid = userid;
            this.token = token;
            this.expires = expires;
        }
    }

    public AccountHandler(AccountStore accounts) {
        super("account.example", "account.docsreader.example");
        this.accounts = accounts;
    }

    @Override
    public String[] paths() {
        return new String[] {"/api/signin", "/api/signup", "/api/session/", "/api/user/", "/api/v3/mine",
                "/api/v3/oauth/", UPLOAD, AVATAR, "/signup.html", "/forgot.html"};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        this.files = files;
        accounts.load(files);
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        String method = exchange.method();
        if (path.equals("/signup.html") || path.equals("/forgot.html")) {
            exchange.send(200, "text/html; charset=utf-8", page(path.substring(1)));
        } else if (path.equals("/api/signup") && method.equals("POST")) {
            signUp(exchange);
        } else if (path.equals(UPLOAD) && method.equals("POST")) {
            receiveAvatar(exchange);
        } else if (path.startsWith(AVATAR) && method.equals("GET")) {
            File avatar = files.work("account/avatars/" + path.substring(AVATAR.length()));
            if (path.indexOf('/', AVATAR.length()) >= 0 || !avatar.isFile()) {
                return false;
            }
            exchange.sendFile(avatar, "image/png");
        } else if (path.equals("/api/v3/mine") && method.equals("POST")) {
            rename(exchange);
        } else if (path.startsWith("/api/v3/oauth/")) {
            // The providers' sign-in can't be had here, so no third-party token or page is vouched for.
            Requests.json(exchange, path.endsWith("/url") ? 503 : 200,
                    Requests.result(path.endsWith("/url") ? "ProviderUnavailable" : "InvalidAccount"));
        } else if (path.equals("/api/signin") || path.startsWith("/api/session/") || path.startsWith("/api/user/")) {
            if (!Requests.signed(exchange)) {
                Requests.json(exchange, 401, Requests.result("InvalidSignature"));
                return true;
            }
            return signedRequest(exchange, path, method);
        } else {
            return false;
        }
        return true;
    }

    private boolean signedRequest(Exchange exchange, String path, String method) throws IOException {
        String[] parts = path.split("/");
        if (path.equals("/api/signin") && method.equals("POST")) {
            JsonObject body = Requests.jsonBody(exchange);
            Object result = accounts.signIn(Requests.string(body, "account"), Requests.string(body, "password"));
            sendSignIn(exchange, result);
        } else if (path.startsWith("/api/session/exchange/") && parts.length == 5) {
            AccountStore.Session session = accounts.exchange(parts[4]);
            sendSignIn(exchange, session != null ? session : "InvalidSession");
        } else if (path.startsWith("/api/session/") && parts.length == 5 && parts[4].equals("detail")) {
            AccountStore.Session session = accounts.session(AccountStore.sidFromPathSegment(parts[3]));
            if (session == null) {
                Requests.json(exchange, 401, Requests.result("InvalidSession"));
            } else {
                exchange.sendJson(profile(exchange, accounts.account(session.userid), session));
            }
        } else if (path.startsWith("/api/session/") && parts.length == 4) {
            // Signing out of a session that already ended is no error.
            accounts.signOut(AccountStore.sidFromPathSegment(parts[3]));
            exchange.sendJson(Requests.result("ok"));
        } else if (path.startsWith("/api/user/") && parts.length == 6 && parts[4].equals("avatar")
                && parts[5].equals("uptoken")) {
            uploadToken(exchange, parts[3]);
        } else if (path.startsWith("/api/user/") && parts.length == 5 && parts[4].equals("avatar")
                && method.equals("POST")) {
            setAvatar(exchange, parts[3]);
        } else {
            return false;
        }
        return true;
    }

    private void sendSignIn(Exchange exchange, Object result) throws IOException {
        if (!(result instanceof AccountStore.Session)) {
            exchange.sendJson(Requests.result((String) result));
            return;
        }
        AccountStore.Session session = (AccountStore.Session) result;
        AccountStore.Account account = accounts.account(session.userid);
        JsonObject answer = Requests.result("ok");
        answer.addProperty("loginmode", "email:" + account.email);
        answer.addProperty("wps_sid", session.sid);
        answer.addProperty("userid", account.userid);
        answer.addProperty("expires", session.expires / 1000);
        exchange.sendJson(answer);
    }

    /** The fields that the app reads into UserProfile; "experid" is when the session ends (s). */
    private JsonObject profile(Exchange exchange, AccountStore.Account account, AccountStore.Session session) {
        JsonObject profile = Requests.result("ok");
        profile.addProperty("userid", account.userid);
        profile.addProperty("account", account.email);
        profile.addProperty("email", account.email);
        profile.addProperty("nickname", account.nickname);
        profile.addProperty("pic", account.avatar == null ? "" : Requests.directUrl(exchange, AVATAR + account.avatar));
        profile.addProperty("loginmode", "email:" + account.email);
        profile.addProperty("regregion", account.regregion);
        profile.addProperty("country", account.country);
        profile.addProperty("regtime", String.valueOf(account.regtime));
        profile.addProperty("status", "active");
        profile.addProperty("experid", session.expires / 1000);
        profile.addProperty("now", System.currentTimeMillis() / 1000);
        return profile;
    }

    private void rename(Exchange exchange) throws IOException {
        String sid = Requests.cookie(exchange, "wps_sid");
        AccountStore.Session session = accounts.session(sid);
        if (session == null) {
            Requests.json(exchange, 401, Requests.result("InvalidSession"));
            return;
        }
        String nickname = Requests.string(Requests.jsonBody(exchange), "nickname");
        if (nickname == null || nickname.trim().isEmpty() || nickname.trim().length() > 30) {
            Requests.json(exchange, 400, Requests.result("InvalidNickname"));
            return;
        }
        AccountStore.Account account = accounts.account(session.userid);
        accounts.rename(account, nickname.trim());
        exchange.sendJson(profile(exchange, account, session));
    }

    private void signUp(Exchange exchange) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        String email = exchange.param("email") != null ? exchange.param("email") : Requests.string(body, "email");
        String password = exchange.param("password") != null ? exchange.param("password") : Requests.string(body, "password");
        String nickname = exchange.param("nickname") != null ? exchange.param("nickname") : Requests.string(body, "nickname");
        Object result = accounts.register(email, password, nickname);
        if (!(result instanceof AccountStore.Account)) {
            exchange.sendJson(Requests.result((String) result));
            return;
        }
        AccountStore.Account account = (AccountStore.Account) result;
        JsonObject answer = Requests.result("ok");
        answer.addProperty("userid", account.userid);
        answer.addProperty("code", accounts.exchangeCode(account.userid));
        exchange.sendJson(answer);
    }

    private void uploadToken(Exchange exchange, String userid) throws IOException {
        if (accounts.account(userid) == null) {
            Requests.json(exchange, 404, Requests.result("UserNotExists"));
            return;
        }
        String key = "avatar/" + userid + "/" + Requests.randomId(8);
        AvatarUpload upload = new AvatarUpload(userid, Requests.randomId(16), System.currentTimeMillis() + UPLOAD_TOKEN_MS);
        synchronized (uploads) {
            uploads.put(key, upload);
        }
        JsonObject answer = Requests.result("ok");
        answer.addProperty("uploadurl", Requests.directUrl(exchange, UPLOAD));
        answer.addProperty("uptoken", upload.token);
        answer.addProperty("key", key);
        exchange.sendJson(answer);
    }

    /** The multipart upload of an avatar image under a key that uploadToken gave out. */
    private void receiveAvatar(Exchange exchange) throws IOException {
        Map<String, Part> form = multipart(exchange);
        Part key = form.get("key");
        Part token = form.get("token");
        Part file = form.get("file");
        AvatarUpload upload;
        synchronized (uploads) {
            upload = key == null ? null : uploads.get(key.text());
        }
        if (upload == null || token == null || !upload.token.equals(token.text())
                || upload.expires < System.currentTimeMillis()) {
            Requests.json(exchange, 401, Requests.result("InvalidToken"));
            return;
        }
        if (file == null || file.data.length == 0) {
            Requests.json(exchange, 400, Requests.result("NoFile"));
            return;
        }
        File stored = files.work("account/uploads/" + Requests.randomId(8));
        Files.write(stored.toPath(), file.data);
        synchronized (uploads) {
            upload.file = stored;
        }
        JsonObject answer = Requests.result("ok");
        answer.addProperty("key", key.text());
        answer.addProperty("hash", Requests.hex(Requests.digest("MD5", file.data)));
        exchange.sendJson(answer);
    }

    /** The uploaded image of key, cropped to the region asked for, becomes the user's avatar. */
    private void setAvatar(Exchange exchange, String userid) throws IOException {
        AccountStore.Account account = accounts.account(userid);
        JsonObject body = Requests.jsonBody(exchange);
        String key = Requests.string(body, "key");
        AvatarUpload upload;
        synchronized (uploads) {
            upload = key == null ? null : uploads.get(key);
        }
        if (account == null || upload == null || upload.file == null || !upload.userid.equals(userid)) {
            Requests.json(exchange, 400, Requests.result("InvalidKey"));
            return;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Files.readAllBytes(upload.file.toPath())));
        if (image == null) {
            Requests.json(exchange, 400, Requests.result("InvalidImage"));
            return;
        }
        int x = (int) Math.min(Math.max(Requests.number(body, "x", 0), 0), image.getWidth() - 1);
        int y = (int) Math.min(Math.max(Requests.number(body, "y", 0), 0), image.getHeight() - 1);
        int width = (int) Math.min(Requests.number(body, "width", image.getWidth()), image.getWidth() - x);
        int height = (int) Math.min(Requests.number(body, "height", image.getHeight()), image.getHeight() - y);
        if (width <= 0 || height <= 0) {
            Requests.json(exchange, 400, Requests.result("InvalidRegion"));
            return;
        }
        String name;
        synchronized (this) {
            name = userid + "-" + (++avatarCount) + ".png";
        }
        ImageIO.write(image.getSubimage(x, y, width, height), "png", files.work("account/avatars/" + name));
        accounts.setAvatar(account, name);
        synchronized (uploads) {
            uploads.remove(key);
        }
        upload.file.delete();
        JsonObject answer = Requests.result("ok");
        answer.addProperty("pic", Requests.directUrl(exchange, AVATAR + name));
        exchange.sendJson(answer);
    }

    private static final class Part {
        final byte[] data;

        Part(byte[] data) {
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(Exchange exchange) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = exchange.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] body = exchange.body();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2;
                byte[] data = new byte[Math.max(dataEnd - dataStart, 0)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, new Part(data));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The account pages the app opens in its web view. The sign-up page registers through
     * /api/signup and hands the code to the app's "qing" bridge (thirdPartyLoginResult), which
     * exchanges it for a session.
     */
    private static byte[] page(String name) {
        String body;
        if (name.equals("signup.html")) {
            body = "<h1>Create an account</h1>\n"
                    + "<form id=\"f\"><input name=\"email\" type=\"email\" placeholder=\"E-mail\">"
                    + "<input name=\"nickname\" placeholder=\"Name\">"
                    + "<input name=\"password\" type=\"password\" placeholder=\"Password (6 or more)\">"
                    + "<button>Sign up</button></form><p id=\"m\"></p>\n"
                    + "<script>document.getElementById('f').onsubmit=function(e){e.preventDefault();"
                    + "fetch('/api/signup',{method:'POST',body:new URLSearchParams(new FormData(this))})"
                    + ".then(function(r){return r.json()}).then(function(a){if(a.result==='ok'&&window.qing)"
                    + "{qing.thirdPartyLoginResult(a.code)}else{document.getElementById('m').textContent=a.result}})};"
                    + "</script>";
        } else {
            body = "<h1>Forgot password</h1>\n<p>This account server sends no e-mail, so a password can't be"
                    + " reset here. Sign up with another address instead.</p>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Account</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
