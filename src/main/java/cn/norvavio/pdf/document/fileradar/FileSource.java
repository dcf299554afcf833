package cn.norvavio.pdf.document.fileradar;

import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.storage.FilePaths;

import java.io.File;

public class FileSource {
    private static String storagePath = null;

    // Prefixes the given relative path with the external storage root.
    private static String resolveStoragePath(String str) {
        // The root is read once and cached, so a later change of the external storage root is not
        // picked up.
        if (storagePath == null) {
            storagePath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        }
        // The root ends with a separator, so callers pass relative paths without a leading slash.
        return storagePath + str;
    }

    // Names the app or location a file came from, judged by its parent directory.
    public static String getSourceName(String str) {
        if (TextUtils.isEmpty(str)) {//空字符串
            return "Other";
        }
        File parent = new File(str).getParentFile();
        // A bare name with no separator has no parent and is reported as "Other".
        if (parent == null) {
            return "Other";
        } else {
            // This is the parent directory, lowercased. For example,
            // "/storage/emulated/0/Download/a.pdf" gives "/storage/emulated/0/download", which
            // equals resolveStoragePath("download") when the root is "/storage/emulated/0/".
            // Because of the lowercasing, every candidate below must also be lowercase, which is
            // why the mixed-case literals lowercase the whole resolved path.
            String substring = str.substring(0, str.lastIndexOf("/")).toLowerCase();
            if (substring.equals(resolveStoragePath("tencent/qqfile_recv"))) {
                return "QQ";
            } else if (substring.contains(resolveStoragePath("wps pdf/download/wps cloud/"))) {
                return "WPS Cloud";
            } else if (substring.contains("wps pdf/download/dropbox")) {
                return "Dropbox";
            } else if (substring.contains("wps pdf/download/onedrive")) {
                return "OneDrive";
            } else if (substring.contains("google drive")) {
                return "Google Drive";
            } else if (substring.equals(resolveStoragePath("WhatsApp/Media/WhatsApp Documents").toLowerCase())) {
                return "WhatsApp";
            } else if (substring.equals(resolveStoragePath("bluetooth"))) {
                return "Bluetooth";
            } else if (substring.equals(resolveStoragePath("SHAREit/files").toLowerCase())) {
                return "SHAREit";
            } else if (substring.equals(resolveStoragePath("Tencent/MicroMsg/Download").toLowerCase())) {
                return "WeChat";
            } else if (substring.equals(resolveStoragePath("telegram/telegram documents"))) {
                return "Telegram";
            } else if (substring.equals(resolveStoragePath("download"))) {
                return "Download";
            } else if (substring.equals(resolveStoragePath("download/qqmail"))) {
                return "QQMail";
            } else if (substring.equals(resolveStoragePath("ucdownloads"))) {
                return "UC Browser";
            } else if (substring.equals(resolveStoragePath("qqbrowser/文档"))) {
                return "QQ Browser";
            } else if (substring.equals(resolveStoragePath("xender/other"))) {
                return "Xender";
            } else if (substring.equals(resolveStoragePath("wps compress"))) {
                return "WPS Compress";
            } else if (substring.startsWith(FilePaths.sdCardDir.toLowerCase())) {
                return "SD Card";
            } else {
                return "Other";
            }
        }
    }

}
