package cn.norvavio.pdf.document.urifile;

import android.content.Intent;

/**
 * A content URI another app handed over, with the local copy made of it: its path, the copy's
 * SHA-1 and the URI permissions that came with the intent.
 */
public class UriFileRecord {
    private String uri;
    private String sha1;
    private String filePath;
    private int permission;

    public UriFileRecord(String uri, String sha1, String filePath, int permission) {
        this.uri = uri;
        this.sha1 = sha1;
        this.filePath = filePath;
        this.permission = permission;
    }

    /**
     * Keeps the read and write grant bits of the intent flags.
     */
    public static int convertPermission(int intentFlags) {
        return intentFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public String getUri() {
        return uri;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
