package cn.pelveno.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The account's cloud drive (cloud-drive.example), as CloudRequestBuilder and the cloud screens
 * call it, with the wps_sid session cookie of the AccountStore. Each user has one group (drive)
 * with folders and files; file contents are kept in the work files, the rest in memory.
 * <ul>
 * <li>GET /api/v3/groups: {groups: [CloudGroup]}; GET /api/v3/spaces: {id, name, total, used}.</li>
 * <li>GET /api/v3/groups/&lt;gid&gt;/files?parentid=&lt;id&gt; (0 the group's root): {files: [CloudFile]};
 * GET /api/v3/files/&lt;id&gt;: {fileinfo: CloudFile}. Each file carries download_url.</li>
 * <li>Upload: POST /api/v3/groups/&lt;gid&gt;/files/upload {parentid, name, size, ...} answers
 * {url, key, headers}; the content is PUT to url with those headers; POST
 * /api/v3/groups/&lt;gid&gt;/files {parentid, name, size, key, hash (MD5)} records it and answers the
 * file ({id, fname, ...}). A name already in the folder gets the new content as its next version.</li>
 * <li>GET download_url: the content, with Range (206) for a download that resumes.</li>
 * <li>POST /api/v3/groups/&lt;gid&gt;/folders {parentid, name}: a new folder.</li>
 * </ul>
 * The quota is cloud/cloud.json's; an upload that does not fit is refused.
 */
public class CloudDriveHandler extends HostHandler {
    private static final String STORAGE = "/api/v3/storage/";
    private static final long UPLOAD_MS = TimeUnit.HOURS.toMillis(1);

    private final AccountStore accounts;
    private ServerFiles files;
    private long quota;
    private String groupName;
    private long nextGroupId = 1001;
    private long nextFileId = 1;
    /** Each user's group id. */
    private final Map<String, Long> groups = new HashMap<>();
    private final Map<Long, Entry> entries = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    /** A file or folder of a group. */
    private static final class Entry {
        long id;
        long groupId;
        long parentId;
        String name;
        boolean folder;
        String owner;
        long ctime;
        long mtime;
        int version;
        long size;
        String md5;
        File content;
        /** The secret part of the download address. */
        String downloadKey;
    }

    /** Content put under a key, until a file record takes it. */
    private static final class Upload {
        String owner;
        long groupId;
        long size;
        String token;
        long expires;
        File content;
    }

    public CloudDriveHandler(AccountStore accounts) {
        super("cloud-drive.example");
        this.accounts = accounts;
    }

    @Override
    public String[] paths() {
        return new String[] {"/api/v3/groups", "/api/v3/files", "/api/v3/spaces", STORAGE};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        this.files = files;
        accounts.load(files);
        JsonObject config = files.json("cloud/cloud.json").getAsJsonObject();
        quota = config.get("quota").getAsLong();
        groupName = config.get("group_name").getAsString();
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        String[] parts = path.split("/");
        if (path.startsWith(STORAGE) && exchange.method().equals("PUT")) {
            putContent(exchange, path.substring(STORAGE.length()));
            return true;
        }
        if (parts.length == 6 && path.startsWith("/api/v3/files/") && parts[5].equals("download")) {
            Entry entry = find(parseId(parts[4]));
            if (entry == null || entry.folder || !entry.downloadKey.equals(exchange.param("key"))) {
                return false;
            }
            sendContent(exchange, entry);
            return true;
        }
        if (!path.startsWith("/api/v3/")) {
            return false;
        }
        AccountStore.Account account = accounts.sessionAccount(Requests.cookie(exchange, "wps_sid"));
        if (account == null) {
            Requests.json(exchange, 401, Requests.result("userNotLogin"));
            return true;
        }
        long group = groupOf(account);
        String method = exchange.method();
        if (path.equals("/api/v3/groups") && method.equals("GET")) {
            JsonObject answer = Requests.result("ok");
            JsonArray list = new JsonArray();
            list.add(groupJson(exchange, account, group));
            answer.add("groups", list);
            exchange.sendJson(answer);
        } else if (path.equals("/api/v3/spaces") && method.equals("GET")) {
            JsonObject answer = Requests.result("ok");
            answer.addProperty("id", Long.parseLong(account.userid));
            answer.addProperty("name", account.nickname);
            answer.addProperty("total", quota);
            answer.addProperty("used", used(group));
            JsonArray ids = new JsonArray();
            ids.add(group);
            answer.add("groups", ids);
            exchange.sendJson(answer);
        } else if (parts.length == 5 && path.startsWith("/api/v3/files/") && method.equals("GET")) {
            Entry entry = find(parseId(parts[4]));
            if (entry == null || entry.groupId != group) {
                Requests.json(exchange, 404, Requests.result("fileNotExists"));
                return true;
            }
            JsonObject answer = Requests.result("ok");
            answer.add("fileinfo", fileJson(exchange, entry));
            exchange.sendJson(answer);
        } else if (parts.length >= 6 && path.startsWith("/api/v3/groups/")) {
            if (parseId(parts[4]) != group) {
                Requests.json(exchange, 403, Requests.result("PermissionDenied"));
                return true;
            }
            String action = String.join("/", Arrays.copyOfRange(parts, 5, parts.length));
            if (action.equals("files") && method.equals("GET")) {
                listFiles(exchange, group);
            } else if (action.equals("files/upload") && method.equals("POST")) {
                startUpload(exchange, account, group);
            } else if (action.equals("files") && method.equals("POST")) {
                recordFile(exchange, account, group);
            } else if (action.equals("folders") && method.equals("POST")) {
                createFolder(exchange, account, group);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private synchronized long groupOf(AccountStore.Account account) {
        Long group = groups.get(account.userid);
        if (group == null) {
            group = nextGroupId++;
            groups.put(account.userid, group);
        }
        return group;
    }

    private synchronized Entry find(long id) {
        return entries.get(id);
    }

    private synchronized long used(long group) {
        long used = 0;
        for (Entry entry : entries.values()) {
            if (entry.groupId == group && !entry.folder) {
                used += entry.size;
            }
        }
        return used;
    }

    /** The folder parentId of the group, 0 being its root; false when there is no such folder. */
    private synchronized boolean isFolder(long group, long parentId) {
        if (parentId == 0) {
            return true;
        }
        Entry parent = entries.get(parentId);
        return parent != null && parent.folder && parent.groupId == group;
    }

    private synchronized Entry named(long group, long parentId, String name) {
        for (Entry entry : entries.values()) {
            if (entry.groupId == group && entry.parentId == parentId && entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    private static boolean validName(String name) {
        return name != null && !name.trim().isEmpty() && name.indexOf('/') < 0 && name.length() <= 255;
    }

    private JsonObject groupJson(Exchange exchange, AccountStore.Account account, long group) {
        JsonObject json = new JsonObject();
        json.addProperty("id", group);
        json.addProperty("name", groupName);
        long now = System.currentTimeMillis() / 1000;
        json.addProperty("ctime", account.regtime);
        json.addProperty("mtime", now);
        json.add("creator", creator(exchange, account));
        json.addProperty("corpid", 0);
        json.addProperty("user_role", "creator");
        json.addProperty("member_count", 1);
        json.addProperty("member_count_limit", 1);
        json.addProperty("type", "special");
        json.addProperty("event_alert", 0);
        json.addProperty("default", true);
        json.addProperty("default_type", "private");
        return json;
    }

    private JsonObject creator(Exchange exchange, AccountStore.Account account) {
        JsonObject creator = new JsonObject();
        creator.addProperty("id", Long.parseLong(account.userid));
        creator.addProperty("name", account.nickname);
        creator.addProperty("corpid", 0);
        creator.addProperty("avatar", account.avatar == null ? "" : Requests.directUrl(exchange, "/api/avatar/" + account.avatar));
        return creator;
    }

    private JsonObject fileJson(Exchange exchange, Entry entry) {
        JsonObject json = new JsonObject();
        json.addProperty("id", entry.id);
        json.addProperty("groupid", entry.groupId);
        json.addProperty("parentid", entry.parentId);
        json.addProperty("fname", entry.name);
        json.addProperty("ftype", entry.folder ? "folder" : "file");
        json.addProperty("fsize", entry.size);
        json.addProperty("fver", entry.version);
        json.addProperty("fsha", entry.md5 == null ? "" : entry.md5);
        json.addProperty("storeid", entry.folder ? "" : "s3:" + entry.id);
        json.addProperty("store", entry.folder ? 0 : 3);
        json.addProperty("ctime", entry.ctime);
        json.addProperty("mtime", entry.mtime);
        json.addProperty("deleted", false);
        AccountStore.Account owner = accounts.account(entry.owner);
        if (owner != null) {
            json.add("creator", creator(exchange, owner));
        }
        if (!entry.folder) {
            json.addProperty("download_url",
                    Requests.directUrl(exchange, "/api/v3/files/" + entry.id + "/download?key=" + entry.downloadKey));
        }
        return json;
    }

    private void listFiles(Exchange exchange, long group) throws IOException {
        long parentId = parseId(exchange.param("parentid") == null ? "0" : exchange.param("parentid"));
        if (!isFolder(group, parentId)) {
            Requests.json(exchange, 404, Requests.result("parentNotExists"));
            return;
        }
        List<Entry> children = new ArrayList<>();
        synchronized (this) {
            for (Entry entry : entries.values()) {
                if (entry.groupId == group && entry.parentId == parentId) {
                    children.add(entry);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Entry entry : children) {
            list.add(fileJson(exchange, entry));
        }
        JsonObject answer = Requests.result("ok");
        answer.add("files", list);
        exchange.sendJson(answer);
    }

    private void createFolder(Exchange exchange, AccountStore.Account account, long group) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        long parentId = Requests.number(body, "parentid", 0);
        String name = Requests.string(body, "name");
        if (!validName(name) || !isFolder(group, parentId)) {
            Requests.json(exchange, 400, Requests.result("InvalidArgument"));
            return;
        }
        Entry folder;
        synchronized (this) {
            if (named(group, parentId, name) != null) {
                Requests.json(exchange, 409, Requests.result("fileNameConflict"));
                return;
            }
            folder = newEntry(account, group, parentId, name);
            folder.folder = true;
        }
        exchange.sendJson(withResult(fileJson(exchange, folder)));
    }

    private Entry newEntry(AccountStore.Account account, long group, long parentId, String name) {
        Entry entry = new Entry();
        entry.id = nextFileId++;
        entry.groupId = group;
        entry.parentId = parentId;
        entry.name = name;
        entry.owner = account.userid;
        entry.ctime = System.currentTimeMillis() / 1000;
        entry.mtime = entry.ctime;
        entry.version = 1;
        entries.put(entry.id, entry);
        return entry;
    }

    private static JsonObject withResult(JsonObject json) {
        json.addProperty("result", "ok");
        return json;
    }

    /** Where to put an upload's content: {url, key, headers}. */
    private void startUpload(Exchange exchange, AccountStore.Account account, long group) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        long parentId = Requests.number(body, "parentid", 0);
        long size = Requests.number(body, "size", -1);
        if (!validName(Requests.string(body, "name")) || size < 0 || !isFolder(group, parentId)) {
            Requests.json(exchange, 400, Requests.result("InvalidArgument"));
            return;
        }
        if (used(group) + size > quota) {
            Requests.json(exchange, 403, Requests.result("SpaceFull"));
            return;
        }
        Upload upload = new Upload();
        upload.owner = account.userid;
        upload.groupId = group;
        upload.size = size;
        upload.token = Requests.randomId(16);
        upload.expires = System.currentTimeMillis() + UPLOAD_MS;
        String key = group + "/" + Requests.randomId(12);
        synchronized (this) {
            uploads.put(key, upload);
        }
        JsonObject answer = Requests.result("ok");
        answer.addProperty("url", Requests.directUrl(exchange, STORAGE + key));
        answer.addProperty("key", key);
        JsonObject headers = new JsonObject();
        headers.addProperty("X-Upload-Token", upload.token);
        answer.add("headers", headers);
        exchange.sendJson(answer);
    }

    /** The PUT of an upload's content under its key. */
    private void putContent(Exchange exchange, String key) throws IOException {
        Upload upload;
        synchronized (this) {
            upload = uploads.get(key);
        }
        if (upload == null || !upload.token.equals(exchange.header("X-Upload-Token"))
                || upload.expires < System.currentTimeMillis()) {
            Requests.json(exchange, 403, Requests.result("InvalidToken"));
            return;
        }
        byte[] data = exchange.body();
        if (data.length != upload.size) {
            Requests.json(exchange, 400, Requests.result("SizeMismatch"));
            return;
        }
        File content = files.work("cloud/objects/" + Requests.randomId(12));
        Files.write(content.toPath(), data);
        synchronized (this) {
            if (upload.content != null) {
                upload.content.delete();
            }
            upload.content = content;
        }
        JsonObject answer = Requests.result("ok");
        answer.addProperty("etag", Requests.hex(Requests.digest("MD5", data)));
        exchange.sendJson(answer);
    }

    /** Records the content put under key as a file of the folder (a new version of a same-named one). */
    private void recordFile(Exchange exchange, AccountStore.Account account, long group) throws IOException {
        JsonObject body = Requests.jsonBody(exchange);
        String key = Requests.string(body, "key");
        String name = Requests.string(body, "name");
        long parentId = Requests.number(body, "parentid", 0);
        String hash = Requests.string(body, "hash");
        Upload upload;
        synchronized (this) {
            upload = key == null ? null : uploads.get(key);
        }
        if (upload == null || upload.content == null || !upload.owner.equals(account.userid) || upload.groupId != group) {
            Requests.json(exchange, 400, Requests.result("InvalidKey"));
            return;
        }
        String md5 = Requests.hex(Requests.digest("MD5", Files.readAllBytes(upload.content.toPath())));
        if (!validName(name) || !isFolder(group, parentId) || Requests.number(body, "size", -1) != upload.size
                || (hash != null && !hash.isEmpty() && !hash.equalsIgnoreCase(md5))) {
            Requests.json(exchange, 400, Requests.result("InvalidArgument"));
            return;
        }
        Entry entry;
        synchronized (this) {
            uploads.remove(key);
            entry = named(group, parentId, name);
            if (entry != null && entry.folder) {
                Requests.json(exchange, 409, Requests.result("fileNameConflict"));
                return;
            }
            if (entry == null) {
                entry = newEntry(account, group, parentId, name);
            } else {
                entry.version++;
                entry.mtime = System.currentTimeMillis() / 1000;
                entry.content.delete();
            }
            entry.size = upload.size;
            entry.md5 = md5;
            entry.content = upload.content;
            entry.downloadKey = Requests.randomId(12);
        }
        exchange.sendJson(withResult(fileJson(exchange, entry)));
    }

    /** The file's content, or the part a Range header asks for (206). */
    private void sendContent(Exchange exchange, Entry entry) throws IOException {
        File content;
        synchronized (this) {
            content = entry.content;
        }
        long length = content.length();
        long start = 0;
        String range = exchange.header("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = parseId(range.substring(6, range.length() - 1));
            if (start < 0 || start > length) {
                exchange.sendStatus(416, "range not satisfiable");
                return;
            }
        }
        byte[] data = new byte[(int) (length - start)];
        try (RandomAccessFile file = new RandomAccessFile(content, "r")) {
            file.seek(start);
            file.readFully(data);
        }
        exchange.responseHeader("Content-Disposition",
                "attachment; filename*=UTF-8''" + URLEncoder.encode(entry.name, "UTF-8").replace("+", "%20"));
        if (start > 0) {
            exchange.responseHeader("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        exchange.send(start > 0 ? 206 : 200, "application/octet-stream", data);
    }
}
