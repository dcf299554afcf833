/*
 * Maps a file path to a display label for where the file came from, judging by the folder that
 * holds it. The external storage root is looked up once and cached in a static field, and
 * resolveStoragePath builds full folder paths from it. getSourceName lowercases the parent path
 * and tests it against a fixed, ordered list of folders. The first match wins, and anything else
 * falls back to "Other".
 */
package cn.norvavio.pdf.document.fileradar;

import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.storage.FilePaths;

import java.io.File;

public class FileSource {
    /**
     * This holds the storage root with a trailing separator. It stays null until the first lookup,
     * and later calls reuse it.
     */
    private static String storagePath = null;

    // Prefixes the given relative path with the external storage root.
    private static String resolveStoragePath(String relativePath) {
        if (storagePath == null) {
            storagePath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        }
        return storagePath + relativePath;
    }

    // Names the app or location a file came from, judged by its parent directory.
    public static String getSourceName(String path) {
        if (TextUtils.isEmpty(path)) {//空字符串
            return "Other";
        }
        // A bare name such as "a.pdf" has no parent, so it falls into "Other".
        File parent = new File(path).getParentFile();
        if (parent == null) {
            return "Other";
        } else {
            // The parent path is the text before the last "/", lowercased;
            // "/storage/emulated/0/Download/a.pdf" becomes "/storage/emulated/0/download". With
            // the root "/storage/emulated/0/", that equals the resolved "download" folder and
            // gives "Download".
            String parentPath = path.substring(0, path.lastIndexOf("/")).toLowerCase();
            // equals checks match one exact folder, so a subfolder such as "download/qqmail" does
            // not match "download". contains checks match at any depth and win because they come
            // earlier in the order.
            if (parentPath.equals(resolveStoragePath("tencent/qqfile_recv"))) {
                return "QQ";
            } else if (parentPath.contains(resolveStoragePath("wps pdf/download/wps cloud/"))) {
                return "WPS Cloud";
            } else if (parentPath.contains("wps pdf/download/dropbox")) {
                return "Dropbox";
            } else if (parentPath.contains("wps pdf/download/onedrive")) {
                return "OneDrive";
            } else if (parentPath.contains("google drive")) {
                return "Google Drive";
            } else if (parentPath.equals(resolveStoragePath("WhatsApp/Media/WhatsApp Documents").toLowerCase())) {
                return "WhatsApp";
            } else if (parentPath.equals(resolveStoragePath("bluetooth"))) {
                return "Bluetooth";
            } else if (parentPath.equals(resolveStoragePath("SHAREit/files").toLowerCase())) {
                return "SHAREit";
            } else if (parentPath.equals(resolveStoragePath("Tencent/MicroMsg/Download").toLowerCase())) {
                return "WeChat";
            } else if (parentPath.equals(resolveStoragePath("telegram/telegram documents"))) {
                return "Telegram";
            } else if (parentPath.equals(resolveStoragePath("download"))) {
                return "Download";
            } else if (parentPath.equals(resolveStoragePath("download/qqmail"))) {
                return "QQMail";
            } else if (parentPath.equals(resolveStoragePath("ucdownloads"))) {
                return "UC Browser";
            } else if (parentPath.equals(resolveStoragePath("qqbrowser/文档"))) {
                return "QQ Browser";
            } else if (parentPath.equals(resolveStoragePath("xender/other"))) {
                return "Xender";
            } else if (parentPath.equals(resolveStoragePath("wps compress"))) {
                return "WPS Compress";
            } else if (parentPath.startsWith(FilePaths.sdCardDir.toLowerCase())) {
                return "SD Card";
            } else {
                return "Other";
            }
        }
    }

}
