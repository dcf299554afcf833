package cn.pelveno.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import cn.norvavio.pdf.share.database.crypto.CipherFactory;

/**
 * The accounts and sessions that the account server keeps, and that the cloud drive and pay
 * servers look users up in. The accounts start from account/accounts.json (passwords are kept
 * only as salted hashes); registrations, renames, avatars and sessions live in memory while the
 * server runs. A session ends when signed out or when its time (session_days) is up.
 */
public class AccountStore {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final long EXCHANGE_CODE_MS = TimeUnit.MINUTES.toMillis(10);

    /** One account. */
    public static final class Account {
        final String userid;
        final String email;
        final long regtime;
        final String regregion;
        final String country;
        String nickname;
        /** The avatar's file name under account/avatars in the work files; null for none. */
        String avatar;
        private final String salt;
        private final String passwordHash;

        Account(String userid, String email, String password, String nickname, String regregion, String country,
                long regtime) {
            this.userid = userid;
            this.email = email;
            this.nickname = nickname;
            this.regregion = regregion;
            this.country = country;
            this.regtime = regtime;
            this.salt = Requests.randomId(8);
            this.passwordHash = hash(salt, password);
        }

        boolean passwordIs(String password) {
            return password != null && passwordHash.equals(hash(salt, password));
        }

        private static String hash(String salt, String password) {
            return Requests.hex(Requests.digest("SHA-256", (salt + password).getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** A signed-in session of an account. */
    public static final class Session {
        final String sid;
        final String userid;
        final long expires;

        Session(String sid, String userid, long expires) {
            this.sid = sid;
            this.userid = userid;
            this.expires = expires;
        }
    }

    private final Map<String, Account> byId = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** One-time codes that the sign-up page hands the app, to exchange for a session. */
    private final Map<String, Session> exchangeCodes = new LinkedHashMap<>();
    private long sessionMs;
    private long nextUserId;
    private boolean loaded;

    /** Reads account/accounts.json once, whichever server starts first. */
    public synchronized void load(ServerFiles files) throws IOException {
        if (loaded) {
            return;
        }
        JsonObject config = files.json("account/accounts.json").getAsJsonObject();
        sessionMs = TimeUnit.DAYS.toMillis(config.get("session_days").getAsLong());
        for (JsonElement element : config.getAsJsonArray("accounts")) {
            JsonObject item = element.getAsJsonObject();
            Account account = new Account(item.get("userid").getAsString(), item.get("email").getAsString(),
                    item.get("password").getAsString(), item.get("nickname").getAsString(),
                    item.get("regregion").getAsString(), item.get("country").getAsString(),
                    item.get("regtime").getAsLong());
            byId.put(account.userid, account);
            nextUserId = Math.max(nextUserId, Long.parseLong(account.userid) + 1);
        }
        loaded = true;
    }

    public synchronized Account account(String userid) {
        return userid == null ? null : byId.get(userid);
    }

    private Account byEmail(String email) {
        for (Account account : byId.values()) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Signs in with e-mail and password: the session, or the account service's refusal word
     * ("InvalidAccount", "UserNotExists", "wrongPassword") as a session-less result.
     */
    public synchronized Object signIn(String email, String password) {
        if (!validEmail(email) || password == null || password.isEmpty()) {
            return "InvalidAccount";
        }
        Account account = byEmail(email);
        if (account == null) {
            return "UserNotExists";
        }
        if (!account.passwordIs(password)) {
            return "wrongPassword";
        }
        return newSession(account.userid);
    }

    private Session newSession(String userid) {
        Session session = new Session(Requests.randomId(16), userid, System.currentTimeMillis() + sessionMs);
        sessions.put(session.sid, session);
        return session;
    }

    /** A new account: the account, or the refusal word ("InvalidAccount", "InvalidPassword", "AccountExists"). */
    public synchronized Object register(String email, String password, String nickname) {
        if (!validEmail(email)) {
            return "InvalidAccount";
        }
        if (password == null || password.length() < 6) {
            return "InvalidPassword";
        }
        if (byEmail(email) != null) {
            return "AccountExists";
        }
        String name = nickname == null || nickname.trim().isEmpty() ? email.substring(0, email.indexOf('@')) : nickname.trim();
        Account account = new Account(String.valueOf(nextUserId++), email, password, name, "US", "US",
                System.currentTimeMillis() / 1000);
        byId.put(account.userid, account);
        return account;
    }

    /** A one-time code that exchange() turns into a new session of the account. */
    public synchronized String exchangeCode(String userid) {
        Session code = new Session(Requests.randomId(12), userid, System.currentTimeMillis() + EXCHANGE_CODE_MS);
        exchangeCodes.put(code.sid, code);
        return code.sid;
    }

    /** Redeems a code once; null when unknown, used or timed out. */
    public synchronized Session exchange(String code) {
        Session pending = code == null ? null : exchangeCodes.remove(code);
        if (pending == null || pending.expires < System.currentTimeMillis() || !byId.containsKey(pending.userid)) {
            return null;
        }
        return newSession(pending.userid);
    }

    /** The live session of sid; null when unknown or its time is up (it is dropped then). */
    public synchronized Session session(String sid) {
        Session session = sid == null ? null : sessions.get(sid);
        if (session == null) {
            return null;
        }
        if (session.expires <= System.currentTimeMillis() || !byId.containsKey(session.userid)) {
            sessions.remove(sid);
            return null;
        }
        return session;
    }

    /** The account of a live session; null otherwise. */
    public synchronized Account sessionAccount(String sid) {
        Session session = session(sid);
        return session == null ? null : byId.get(session.userid);
    }

    public synchronized void signOut(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    public synchronized void rename(Account account, String nickname) {
        account.nickname = nickname;
    }

    public synchronized void setAvatar(Account account, String file) {
        account.avatar = file;
    }

    /**
     * The session id from the path segment that CloudConstants.keyedCipher makes of it: URL-safe
     * Base64 of the text that the app's AES cipher (the key the app and its account service share)
     * encrypts it to. Null when the segment is no such text.
     */
    public static String sidFromPathSegment(String segment) {
        if (segment == null || segment.isEmpty()) {
            return null;
        }
        try {
            byte[] encrypted = android.util.Base64.decode(segment, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP
                    | android.util.Base64.NO_PADDING);
            String sid = CipherFactory.getInstance().getCipher("AES").decrypt(new String(encrypted, StandardCharsets.UTF_8));
            return sid == null || sid.isEmpty() ? null : sid;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
