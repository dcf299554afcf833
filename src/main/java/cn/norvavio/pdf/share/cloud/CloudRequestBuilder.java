package cn.norvavio.pdf.share.cloud;

import com.google.gson.JsonObject;

import java.io.File;

import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.network.http.request.HttpPostBuilder;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;

/**
 * Blocking requests to the account's cloud drive. Each returns the answer's JSON text, or ""
 * when the request fails; call them off the main thread.
 */
public final class CloudRequestBuilder {
    static final String HOST = "https://cloud-drive.example";

    private CloudRequestBuilder() {
    }

    /** The cloud groups (drives) of the session's user. */
    public static String listGroups(String sid) {
        return get(HOST + "/api/v3/groups", sid);
    }

    /** Files of a group under parentId (0 for the group's root). */
    public static String listGroupFiles(String groupId, long parentId, String sid) {
        return get(HOST + "/api/v3/groups/" + groupId + "/files?parentid=" + parentId, sid);
    }

    public static String getFileInfo(String fileId, String sid) {
        return get(HOST + "/api/v3/files/" + fileId, sid);
    }

    /** Asks where to upload a file; the answer holds the storage upload address and key. */
    public static String uploadFile(String sid, long groupId, String fileName, File file, String store,
                                    long parentId, long size, String contentType) {
        JsonObject body = new JsonObject();
        body.addProperty("groupid", groupId);
        body.addProperty("parentid", parentId);
        body.addProperty("name", fileName);
        body.addProperty("size", size);
        body.addProperty("store", store);
        body.addProperty("content_type", contentType);
        return post(HOST + "/api/v3/groups/" + groupId + "/files/upload", sid, body);
    }

    /** Records an uploaded file in the group once its content is stored under key. */
    public static String createFileRecord(String sid, long groupId, String key, long size, String fileName,
                                          String store, String sha1, String etag, int version, long parentId) {
        JsonObject body = new JsonObject();
        body.addProperty("groupid", groupId);
        body.addProperty("parentid", parentId);
        body.addProperty("name", fileName);
        body.addProperty("size", size);
        body.addProperty("store", store);
        body.addProperty("key", key);
        body.addProperty("hash", sha1);
        body.addProperty("etag", etag);
        body.addProperty("version", version);
        return post(HOST + "/api/v3/groups/" + groupId + "/files", sid, body);
    }

    /** Creates a share link for the file uniqueId of the group. */
    public static String createShareLink(String sid, long groupId, String uniqueId) {
        JsonObject body = new JsonObject();
        body.addProperty("groupid", groupId);
        body.addProperty("fileid", uniqueId);
        return post(HOST + "/api/v3/links", sid, body);
    }

    private static String get(String url, String sid) {
        HttpRequestBuilder builder = OkHttpHelper.newGetRequest();
        builder.url(url);
        builder.headers(CloudConstants.buildSessionHeaders(sid));
        String result = builder.build().execute();
        return result == null ? "" : result;
    }

    private static String post(String url, String sid, JsonObject body) {
        HttpPostBuilder builder = (HttpPostBuilder) OkHttpHelper.newPostRequest();
        builder.url(url);
        builder.headers(CloudConstants.buildSessionHeaders(sid));
        builder.mediaType(OkHttpHelper.JSON_MEDIA_TYPE);
        builder.body(body.toString());
        String result = builder.build().execute();
        return result == null ? "" : result;
    }
}
