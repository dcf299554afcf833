/*
 * Turns the intent that launched an activity into a local file path. VIEW and SEND intents supply
 * a URI, from data or EXTRA_STREAM. A file URI yields its path directly. A content URI from
 * certain known provider authorities is mapped back to a real file outside the app's data
 * directory. Anything else is copied into a per-call cache directory, named from provider metadata
 * or the MIME type, and tracked in UriFileRecordStore by URI and SHA-1. When a real file is found,
 * the intent's data is rewritten to a file URI as a side effect.
 */
package cn.norvavio.pdf.document.fileradar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.io.AppLog;
import app.io.FileUtils;
import app.io.PathUtils;

import cn.norvavio.pdf.document.urifile.UriFileRecord;
import cn.norvavio.pdf.document.urifile.UriFileRecordStore;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.EmuiChecker;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 解析打开文件时的入参，检索文件路径
 */

public class IntentFileResolver {

    private static Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. Appending the separator
     * keeps "/data/app" from matching "/data/apple". Any IOException counts as outside.
     */
    private static boolean isInside(File file, File base) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isAppPrivate(File file, Activity activity) {
        String dataDir = activity.getApplicationInfo().dataDir;
        // An empty dataDir means nothing is treated as private.
        return !TextUtils.isEmpty(dataDir) && isInside(file, new File(dataDir));
    }


    public static String getLaunchType(Activity activity) {
        final Intent intent = activity.getIntent();
        final String action = intent.getAction();
        // Any action other than MAIN, including a null action, gives "2".
        if (Intent.ACTION_MAIN.equals(action)) {
            return "1";
        } else {
            return "2";
        }
    }

    private static String resolveIntentFile(Intent intent, Activity activity) {
        String fileName = null;
        Uri originData = intent.getData();
        // SEND usually carries its content in EXTRA_STREAM rather than in data, so that is the
        // fallback when data is null.
        if (originData == null && Intent.ACTION_SEND.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                originData = (Uri) extras.get(Intent.EXTRA_STREAM);
            }
        }
        if (originData == null) {
            return null;
        }

        String scheme = originData.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try {
                // The permission-failure exception is dropped here, so a content URI that cannot
                // be read yields null like any other failure.
                fileName = resolveContentUri(intent, originData, activity);
            } catch (FileParseException e) {
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            // The path of a file URI is returned as-is, with no existence check.
            fileName = getPathFromUri(originData);
        } else if ("http".equals(scheme)) {
            //http无法取到path
        } else if ("https".equals(scheme)) {
            //https无法取到path
        }

        return fileName;
    }

    /**
     * Tries each known authority in turn, and the first that maps to an existing file wins and
     * rewrites intent data to a file URI. If none does, the content is copied into the cache. The
     * permission mapped from the intent flags is stored with the cache record.
     */
    private static String resolveContentUri(Intent intent, Uri data, Activity activity) throws FileParseException {
        String mimeType = intent.getType();
        int permission = UriFileRecord.convertPermission(intent.getFlags());

        //文件管理器的 FileProvider
        if ("com.android.fileexplorer.fileprovider".equals(data.getAuthority()) || "com.android.fileexplorer.myprovider".equals(data.getAuthority()) || "com.asus.filemanager.OpenFileProvider".equals(data.getAuthority()) || "com.mi.android.globalFileexplorer.myprovider".equals(data.getAuthority())) {
            if (DeviceUtils.isAtLeastNougat()) {
                String path = data.getPath();
                //外部
                if (path.startsWith("/external_files")) {
                    // The part after "/external_files" is taken as relative to external storage.
                    // "/external_files/Download/a.pdf" becomes "<external>/Download/a.pdf", and it
                    // must exist and stay inside external storage.
                    File file = new File(Environment.getExternalStorageDirectory(), path.replace("/external_files", ""));
                    if (file.exists() && isInside(file, Environment.getExternalStorageDirectory())) {
                        intent.setData(toUri(file));
                        return file.getAbsolutePath();
                    }
                } else if (path.startsWith("/file")) {//内部
                    // String.replace removes every "/file" occurrence, not just the leading one,
                    // so "/file/sdcard/file/x.doc" becomes "/sdcard/x.doc". The result must exist
                    // and lie outside the app data directory.
                    File file = new File(path.replace("/file", ""));
                    if (file.exists() && !isAppPrivate(file, activity)) {
                        intent.setData(toUri(file));
                        return file.getAbsolutePath();
                    }
                }
            }
        }

        //qq的处理
        if ("com.tencent.mobileqq.fileprovider".equals(data.getAuthority())) {
            if (DeviceUtils.isAtLeastNougat()) {
                String path = data.getPath();
                //外部
                if (path.startsWith("/external_files")) {
                    // Unlike the earlier branch, the rest of the "/external_files" path is used as
                    // an absolute path. It is checked only against the app data directory.
                    File file = new File(path.replace("/external_files", ""));
                    if (file.exists() && !isAppPrivate(file, activity)) {
                        intent.setData(toUri(file));
                        return file.getAbsolutePath();
                    }
                } else if (path.startsWith("/file")) {//内部
                    File file = new File(path.replace("/file", ""));
                    if (file.exists() && !isAppPrivate(file, activity)) {
                        intent.setData(toUri(file));
                        return file.getAbsolutePath();
                    }
                }
            }
        }

        if ("0@media".equals(data.getAuthority())) {
            if (DeviceUtils.isAtLeastNougat()) {
                Cursor c = null;
                try {
                    c = activity.getContentResolver().query(data, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    // The DATA column is trusted only when the query returns exactly one row.
                    if (c != null && c.getCount() == 1) {
                        if (c.moveToFirst()) {
                            String path = c.getString(0);
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists() && !isAppPrivate(file, activity)) {
                                    intent.setData(toUri(file));
                                    return file.getAbsolutePath();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A query failure is logged and handling falls through to the later branches
                    // and the cache copy.
                    AppLog.errorWithThrowable("OfficeFileParser", "handle samsung s8 media file error.", e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        // huawei media 处理
        if ("media".equals(data.getAuthority())) {
            if (DeviceUtils.isAtLeastOreo()) {
                if (EmuiChecker.isEmui()) {
                    Cursor c = null;
                    try {
                        c = activity.getContentResolver().query(data, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                        if (c != null && c.getCount() == 1) {
                            if (c.moveToFirst()) {
                                String path = c.getString(0);
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    // On this branch the file must also have a non-empty
                                    // extension, or it falls through to the cache copy.
                                    if (file.exists() && !TextUtils.isEmpty(PathUtils.getExtension(file.getName())) && !isAppPrivate(file, activity)) {
                                        intent.setData(toUri(file));
                                        return file.getAbsolutePath();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable("OfficeFileParser", "handle samsung s8 media file error.", e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            }
        }

        return copyUriToCache(data, mimeType, permission, activity);
    }

    private static String getPathFromUri(Uri data) {
        return data.getPath();
    }

    private static String getFileNameFromUri(Uri data, Activity activity) {
        Cursor c = null;
        String ret = null;
        try {
            ContentResolver resolver = activity.getContentResolver();
            c = resolver.query(data, null, null, null, null);
            if (c != null && c.getCount() == 1) {
                if (c.moveToFirst()) {
                    if (TextUtils.isEmpty(ret)) {
                        // The "file_name" column is preferred. DATA is used only when it is
                        // missing or empty, and then only its last path component.
                        int idx = c.getColumnIndex("file_name");
                        if (idx != -1) {
                            String n = c.getString(idx);
                            if (!TextUtils.isEmpty(n)) {
                                ret = n;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(ret)) {
                        int idx = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (idx != -1) {
                            String n = c.getString(idx);
                            if (!TextUtils.isEmpty(n)) {
                                ret = new File(n).getName();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("OfficeFileParser", "getPath error.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    private static String copyUriToCache(Uri data, String mimeType, int permission, Activity activity) throws FileParseException {
        String ret = null;
        ContentResolver resolver = activity.getContentResolver();
        String uuid = UUID.randomUUID().toString();
        // Each call gets its own UUID-named directory under the cache path, so concurrent copies
        // never share a temp location.
        File outRootDir = new File(AppEnvironment.getInstance().getStorageConfig().getCacheDirPath() + uuid + File.separator);
        FileUtils.makeDirectories(outRootDir.getAbsolutePath());
        File out = null;
        try {
            out = File.createTempFile(".stream", ".tmp", outRootDir);
            // The SHA-1 is computed during the copy and is compared against the stored record to
            // see whether the content changed.
            String sha1 = FileUtils.copyStreamWithSha1(resolver.openInputStream(data), out, true);
            //根据uri查找已缓存的记录
            UriFileRecord cache = UriFileRecordStore.getInstance().findByUri(data.toString());
            if (cache == null) {
                String fileName = resolveFileName(data, mimeType, activity);
                // 只取文件名部分，防止提供方返回的名称跳出缓存目录
                File dst = new File(out.getParentFile(), new File(fileName).getName());
                // After a successful rename the temp path no longer exists, so the delete in
                // finally leaves the renamed copy in place.
                out.renameTo(dst);
                ret = dst.getAbsolutePath();
                UriFileRecord record = new UriFileRecord(data.toString(), sha1, dst.getAbsolutePath(), permission);
                UriFileRecordStore.getInstance().insert(record);
            } else {
                // A known URI is re-copied only when its cached file is gone or the hash differs.
                // Otherwise the fresh temp copy is discarded in finally and the old path is
                // returned.
                if (!FileUtils.fileExists(cache.getFilePath()) || !sha1.equals(cache.getSha1())) {
                    File dst = new File(cache.getFilePath());
                    FileUtils.moveFileSafely(out, dst);
                    cache.setSha1(sha1);
                    cache.setFilePath(dst.getAbsolutePath());
                    cache.setPermission(permission);
                    UriFileRecordStore.getInstance().update(cache);
                }
                ret = cache.getFilePath();
            }
        } catch (Exception e) {
            // Only a SecurityException is surfaced, as CODE_NO_STORAGE_PERMISSION. Every other
            // failure returns null.
            if (e instanceof SecurityException) {
                throw new FileParseException(FileParseException.CODE_NO_STORAGE_PERMISSION, e.getMessage());
            }
            ret = null;
        } finally {
            if (out != null) {
                out.delete();
            }
            // The UUID directory stays only if it still holds the renamed file. After a cache hit
            // or a failure it is empty, so it is renamed with a "_del" suffix and deleted.
            File[] remaining = outRootDir.listFiles();
            if (remaining != null && remaining.length == 0) {
                File tempdir = new File(outRootDir.getAbsolutePath() + "_del");
                outRootDir.renameTo(tempdir);
                tempdir.delete();
            }

        }
        return ret;
    }

    /**
     * Name sources are tried in this order: the file path, OpenableColumns.DISPLAY_NAME, the
     * provider's "file_name" or DATA columns, and the URI path when it has an extension. The last
     * resort is "attachment" plus the MIME extension, so with nothing else known,
     * "application/pdf" gives "attachment.pdf".
     */
    private static String resolveFileName(Uri data, String mimeType, Activity activity) {
        if (ContentResolver.SCHEME_FILE.equals(data.getScheme())) {
            String path = data.getPath();
            return PathUtils.getBaseName(path);
        }
        String name = queryDisplayName(data, mimeType, activity);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        name = getFileNameFromUri(data, activity);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        if (TextUtils.isEmpty(name)) {
            String path = data.getPath();
            String base = PathUtils.getBaseName(path);
            String ext = PathUtils.getExtensionOrEmpty(path);
            if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(ext)) {
                name = base;
            }
        }

        return TextUtils.isEmpty(name) ? ("attachment" + getExtensionForMimeType(mimeType)) : name;
    }

    private static String queryDisplayName(Uri data, String mimeType, Activity activity) {
        String ret = null;
        Cursor c = null;
        ContentResolver resolver = activity.getContentResolver();
        try {
            c = resolver.query(data, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (c != null && c.getCount() == 1) {
                if (c.moveToFirst()) {
                    // Example: a display name "report" with MIME "application/pdf" has no
                    // extension and becomes "report.pdf". A name whose extension the registry does
                    // not list also gets the MIME extension appended. A supported name is returned
                    // trimmed.
                    int idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (idx != -1) {
                        String n = c.getString(idx);
                        if (!TextUtils.isEmpty(n)) {
                            String base = PathUtils.getBaseName(n);
                            String ext = PathUtils.getExtensionOrEmpty(n);
                            // A new FileTypeRegistry, with its lists rebuilt, is created for each
                            // check here.
                            if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(ext) && new FileTypeRegistry().isSupportedFile(n)) {
                                ret = n.trim();
                            } else if (TextUtils.isEmpty(ext) || !new FileTypeRegistry().isSupportedFile(n)) {
                                ret = n + getExtensionForMimeType(mimeType);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("OfficeFileParser", "query display name error.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }


    /**
     * The returned extension includes the dot. Null or unlisted MIME types give ".file".
     */
    public static String getExtensionForMimeType(final String mimeType) {
        if ("text/plain".equals(mimeType)) {
            return ".txt";
        } else if ("application/log".equals(mimeType)) {
            return ".log";
        } else if ("text/html".equals(mimeType) || "application/xhtml+xml".equals(mimeType)) {
            return ".html";
        } else if ("text/x-mht".equals(mimeType)) {
            return ".mht";
        } else if ("application/rtf".equals(mimeType)) {
            return ".rtf";
        } else if ("application/pdf".equals(mimeType)) {
            return ".pdf";
        } else if ("application/vnd.ms-works".equals(mimeType) || "application/kswps".equals(mimeType) || "application/wps".equals(mimeType)) {
            return ".wps";
        } else if ("application/kset".equals(mimeType) || "application/et".equals(mimeType)) {
            return ".et";
        } else if ("application/ksdps".equals(mimeType) || "application/dps".equals(mimeType)) {
            return ".dps";
        } else if ("application/msexcel".equals(mimeType) || "application/vnd.ms-excel".equals(mimeType)) {
            return ".xls";
        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
            return ".xlsx";
        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.template".equals(mimeType)) {
            return ".xltx";
        } else if ("application/mspowerpoint".equals(mimeType) || "application/vnd.ms-powerpoint".equals(mimeType)) {
            return ".ppt";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
            return ".pptx";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.template".equals(mimeType)) {
            return ".potx";
        } else if ("application/vnd.openxmlformats-officedocument.presentationml.slideshow".equals(mimeType)) {
            return ".ppsx";
        } else if ("application/msword".equals(mimeType) || "application/vnd.ms-word".equals(mimeType)) {
            return ".doc";
        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
            return ".docx";
        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.template".equals(mimeType)) {
            return ".dotx";
        } else if ("text/comma-separated-values".equals(mimeType) || "text/csv".equals(mimeType)) {
            return ".csv";
        }
        return ".file";
    }

    public static String getOpenFilePath(final Activity context) {
        final Intent intent = context.getIntent();
        final String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            return resolveIntentFile(intent, context);
        } else if (Intent.ACTION_SEND.equals(action)) {
            return resolveIntentFile(intent, context);
        } else {
            // For other actions, a recognised "source" extra is reported as an install or
            // activation event. The path is then read from an extra keyed by the app's own package
            // name.
            String source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                if (source.equals("tools")) {
                    StatEventReporter.getInstance().reportInstallOrActive(117);
                } else if (source.equals("doc1")) {
                    StatEventReporter.getInstance().reportInstallOrActive(118);
                } else if (source.equals("doc2")) {
                    StatEventReporter.getInstance().reportInstallOrActive(119);
                } else if (source.equals("docactive")) {
                    StatEventReporter.getInstance().reportInstallOrActive(260);
                } else if (source.equals("toolsactive")) {
                    StatEventReporter.getInstance().reportInstallOrActive(261);
                }
                String path = intent.getStringExtra(context.getPackageName());
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
            // A launcher MAIN intent arriving in an activity that is not the task root finishes
            // that activity. Null is returned in every branch that gets here.
            if (!context.isTaskRoot()) {
                final boolean hasCategory = intent.hasCategory(Intent.CATEGORY_LAUNCHER);
                if (hasCategory && Intent.ACTION_MAIN.equals(action)) {
                    context.finish();
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * code tells callers why parsing failed. CODE_NO_STORAGE_PERMISSION is the only code the shown
     * code raises.
     */
    public static class FileParseException extends Exception {
        public static final int CODE_NO_STORAGE_PERMISSION = 1;
        private int code;

        public FileParseException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
