/*
 * Static helpers for the save-as flow. They build the Intents that hand a finished local PDF to
 * UploadFileService for each destination, and they store the default SaveParam as JSON in
 * PreferenceStore. They also list remote folders and check whether a PDF name is already taken
 * there, and they derive non-clashing names by adding a "(n)" index. The listing helpers print and
 * swallow service exceptions, so a failed request looks the same as an empty folder. uniqueNameFor
 * works with appendIndex and the private FileNameMatcher, which picks its comparison rule from the
 * runtime class of the list's first element.
 */
package cn.norvavio.pdf.viewer.save;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.Metadata;
import com.onedrive.sdk.extensions.Item;

import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.client.DropboxClientHolder;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveHolder;
import cn.norvavio.pdf.share.cloud.model.CloudFile;
import cn.norvavio.pdf.share.cloud.CloudApi;
import cn.norvavio.pdf.share.cloud.CloudResult;
import cn.norvavio.pdf.share.preference.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SaveAsUtils {

    /**
     * Every upload intent carries the display name, the local file path and
     * file_save_as_extra=true. Only the destination extras differ: this one passes the group id
     * and the parent folder id as longs.
     */
    public static Intent newCloudUploadIntent(Context context, String filePath, String name, long groupId,
                                              long parentId) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", name);
        intent.putExtra("wps_group_id", groupId);
        intent.putExtra("wps_parent_id", parentId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    /**
     * A null or empty parentId is stored as "0" under dropbox_upload. The other variants pass
     * their id through unchanged.
     */
    static Intent newDropboxUploadIntent(Context context, String filePath, String fileName, String parentId) {
        if (TextUtils.isEmpty(parentId)) {
            parentId = "0";
        }
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", fileName);
        intent.putExtra("dropbox_upload", parentId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    /**
     * Returns null when no config has been stored, so SaveAsViewModel.getConfig can fall back to a
     * fresh default. Malformed JSON makes Gson throw rather than return null.
     */
    public static SaveParam loadDefaultConfig() {
        String config = PreferenceStore.getString("default_path_key", "");
        if (TextUtils.isEmpty(config)) {
            return null;
        } else {
            return new Gson().fromJson(config, SaveParam.class);
        }

    }

    /**
     * 获取文件名称
     */
    public static String getCloudFileName(long parentId) {
        // A parentId of 0 returns an empty name without any lookup.
        if (parentId == 0) {
            return "";
        }
        // This is the fallback result. If the lookup or the JSON parsing fails, the numeric id is
        // returned as text, for example 123 gives "123".
        String fileName = String.valueOf(parentId);
        CloudResult cloudResult = null;
        String sid = CloudPrefs.getInstance().getWpsSid();
        JsonParser jsonParser = new JsonParser();
        try {
            cloudResult = CloudApi.getFileInfo(String.valueOf(parentId), sid);
            // The response must hold a "fileinfo" object. Its fname becomes the result, and any
            // missing field or parse error ends in the fallback.
            JsonObject jsonObject = jsonParser.parse(cloudResult.getJson()).getAsJsonObject();
            CloudFile fileFromCloud = CloudFile.getCloudFileFromJson(jsonObject.get("fileinfo").toString());
            return fileFromCloud.fname;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Picks a comparison rule from the class name passed to setCurrentType. When no type is set,
     * or the class is not one of the four known ones, matches is false for every entry.
     */
    private static class FileNameMatcher<T> {
        private final String cloudFileClass = CloudFile.class.getName();
        private final String dropboxFileClass = Metadata.class.getName();
        private final String driveFileClass = com.google.api.services.drive.model.File.class.getName();
        private final String oneDriveItemClass = Item.class.getName();
        private String currentType;

        private void setCurrentType(String clazz) {
            this.currentType = clazz;
        }

        /**
         * Each branch needs the entry to be a PDF and its name to equal fileName, ignoring case.
         * CloudFile and Dropbox entries are recognised as PDFs by a ".pdf" suffix, Drive and
         * OneDrive entries by MIME type. A OneDrive item with no file facet never matches.
         */
        private boolean matches(T t, String fileName) {
            if (cloudFileClass.equals(currentType)) {
                CloudFile cloudFile = (CloudFile) t;
                return cloudFile.fname.toLowerCase().endsWith(".pdf")
                        && fileName.equalsIgnoreCase(cloudFile.fname);

            } else if (dropboxFileClass.equals(currentType)) {
                Metadata dropboxFile = (Metadata) t;
                return dropboxFile.getName().toLowerCase().endsWith(".pdf")
                        && fileName.equalsIgnoreCase(dropboxFile.getName());
            } else if (driveFileClass.equals(currentType)) {
                com.google.api.services.drive.model.File driveFile = (com.google.api.services.drive.model.File) t;
                return driveFile.getMimeType().equals("application/pdf")
                        && fileName.equalsIgnoreCase(driveFile.getName());
            } else if (oneDriveItemClass.equals(currentType)) {
                Item oneDriveItem = (Item) t;
                return oneDriveItem.file != null
                        && oneDriveItem.file.mimeType.contains("pdf")
                        && fileName.equalsIgnoreCase(oneDriveItem.name);
            }
            return false;
        }
    }

    /**
     * Drops everything from the last dot onward and, when epoch is zero or more, appends
     * "(epoch)". For example ("report.pdf", 2) gives "report(2)", ("a.b.pdf", MIN_VALUE) gives
     * "a.b", and ("notes", 1) gives "notes(1)". Callers pass Integer.MIN_VALUE to mean no index.
     */
    public static String appendIndex(String name, int epoch) {
        boolean indexValid = epoch >= 0;
        int lastDotPos = name.lastIndexOf(".");
        if (lastDotPos == -1) {
            return indexValid ? name + "(" + epoch + ")" : name;
        }
        return indexValid ? name.substring(0, lastDotPos) + "(" + epoch + ")" : name.substring(0, lastDotPos);
    }

    /**
     * Returns a base name without ".pdf" such that base + ".pdf" matches no entry in files. For
     * example, files holding Doc.pdf and Doc(1).pdf, with name "Doc.pdf" and intervalExists false,
     * tries "Doc", then "Doc(1)", and returns "Doc(2)". When intervalExists is true the plain name
     * is never tried.
     */
    public static <T> String uniqueNameFor(List<T> files, String name, boolean intervalExists) {
        // getName() drops any directory part, so a full path can be passed as name.
        File targetFile = new File(name);
        int epoch = 1;
        FileNameMatcher<T> matcher = new FileNameMatcher<>();
        if (!files.isEmpty()) {
            // All entries are compared using the first element's class. An empty list returns the
            // first candidate right away.
            matcher.setCurrentType(files.get(0).getClass().getName());
        }
        while (true) {
            String uniqueName = appendIndex(targetFile.getName(), intervalExists ? epoch : Integer.MIN_VALUE);
            String fileName = uniqueName + ".pdf";
            int i = 0;
            // The loop runs one step past the end: reaching i == size means nothing matched, so
            // the current candidate is free.
            for (; i <= files.size(); i++) {
                if (i == files.size()) {
                    return uniqueName;
                }
                T file = files.get(i);
                if (matcher.matches(file, fileName)) {
                    break;
                }
            }
            // epoch only advances after an indexed name has been tried. That way a clash on the
            // plain name moves to "(1)", not "(2)".
            if (intervalExists) {
                epoch++;
            }
            intervalExists = true;
        }
    }

    /**
     * Lists one folder of the given group. Any exception is printed and an empty list is returned.
     */
    public static List<CloudFile> getCloudFiles(long groupId, long parentId) {
        List<CloudFile> mFiles = new LinkedList<>();
        CloudResult cloudResult = null;
        String sid = CloudPrefs.getInstance().getWpsSid();
        getCloudFileName(parentId);
        try {
            cloudResult = CloudApi.listGroupFiles(String.valueOf(groupId), parentId, sid);
            mFiles.addAll(CloudFile.getGroupFilesFromJson(cloudResult.getJson()).mFileItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFiles;
    }

    /**
     * 存储配置
     */
    public static void saveDefaultConfig(SaveParam config) {
        // Writes under the same key that loadDefaultConfig reads and replaces whatever default was
        // stored before.
        String jsonConfig = new Gson().toJson(config);
        PreferenceStore.putString("default_path_key", jsonConfig);
    }

    /**
     * True only for a ".pdf" entry whose name equals targetFileName, ignoring case, so
     * targetFileName must include the extension. A failed listing gives false.
     */
    public static boolean cloudFileExists(long groupId, long parentId, String targetFileName) {
        try {
            List<CloudFile> cloudFiles = getCloudFiles(groupId, parentId);
            for (CloudFile file : cloudFiles) {
                String fileName = file.fname;
                if (fileName.toLowerCase().endsWith(".pdf")
                        && targetFileName.equalsIgnoreCase(fileName)
                        ) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same rule as cloudFileExists. Because listDropboxFiles returns an empty list on
     * DbxException, a failed request reads as "not found".
     */
    public static boolean dropboxFileExists(String parentId, String targetFileName) {
        boolean result = false;
        List<Metadata> cloudFiles = listDropboxFiles(parentId);
        for (Metadata file : cloudFiles) {
            String fileName = file.getName();
            if (fileName.toLowerCase().endsWith(".pdf")
                    && targetFileName.equalsIgnoreCase(fileName)
                    ) {
                return true;
            }
        }
        return result;
    }

    public static boolean checkDriveFile(String s) {
        OneDriveHolder.getInstance().getClient();
        throw null;
    }

    /**
     * The Drive folder id is stored under google_drive_id as given. Unlike the Dropbox variant, an
     * empty id is not replaced.
     */
    static Intent newGoogleDriveUploadIntent(Context context, String filePath, String fileName, String parentId) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", fileName);
        intent.putExtra("google_drive_id", parentId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    /**
     * Returns the entries from a single listFolder call. On DbxException it returns the empty list
     * created above.
     */
    public static List<Metadata> listDropboxFiles(String parentId) {
        List<Metadata> files = new LinkedList<>();
        try {
            files = DropboxClientHolder.getClient().files().listFolder(parentId).getEntries();
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Login is judged only by a non-empty session id in CloudPrefs. The id is not checked against
     * the server.
     */
    public static boolean isCloudLoggedIn() {
        String sid = CloudPrefs.getInstance().getWpsSid();
        return !TextUtils.isEmpty(sid);
    }

    public static boolean googleDriveFileExists(String parentId, String fileName) {
        List<com.google.api.services.drive.model.File> cloudFile = listGoogleDriveFiles(parentId);
        for (int i = 0; i < cloudFile.size(); i++) {
            String mimeType = cloudFile.get(i).getMimeType();
            // Drive entries count as PDFs by MIME type, not by name suffix.
            boolean temp = mimeType.equals("application/pdf");
            if (temp && fileName.equalsIgnoreCase(cloudFile.get(i).getName()))
                return true;
        }
        return false;
    }

    /**
     * The OneDrive parent id goes under one_drive_id. Like the Drive variant, an empty id is not
     * replaced.
     */
    static Intent newOneDriveUploadIntent(Context context, String filePath, String fileName, String parentId) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", fileName);
        intent.putExtra("one_drive_id", parentId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    /**
     * Returns a temporary download link for the Dropbox file. An empty id returns "", and a failed
     * request returns fileId itself, so callers receive either a link or the original id.
     */
    public static String getDropboxPath(String fileId) {
        if (fileId.isEmpty()) {
            return "";
        }
        String tempPath = fileId;
        try {
            tempPath = DropboxClientHolder.getClient().files().getTemporaryLink(fileId).getLink();
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return tempPath;
    }

    public static String oneDriveFileExists(String parentId, String targetFileName) {
        OneDriveHolder.getInstance().getClient();
        throw null;
    }

    public static List<com.google.api.services.drive.model.File> listGoogleDriveFiles(String parentId) {
        List<com.google.api.services.drive.model.File> files = new LinkedList<>();
        try {
            if (false) {
                throw (IOException) null;
            }
            GoogleDriveHolder.getInstance().getDrive();
        } catch (IOException e) {
            e.printStackTrace();
            return files;
        }
        throw null;
    }

    public static String getGoogleDrivePath(String parentId) {
        new LinkedList<>();
        String tempPath = parentId;
        try {
            if (false) {
                throw (IOException) null;
            }
            GoogleDriveHolder.getInstance().getDrive();
        } catch (IOException e) {
            e.printStackTrace();
            return tempPath;
        }
        throw null;
    }

    public static String getOneDrivePath(String parentId) {
        OneDriveHolder.getInstance().getClient();
        throw null;
    }
}
