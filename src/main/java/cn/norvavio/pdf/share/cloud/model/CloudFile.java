/*
 * Models a cloud file record read from JSON. Only @Expose fields with their serialized names are
 * read and written, since JsonBean's Gson skips the rest. The static helpers parse a single file,
 * write one back out, or parse a group wrapper whose files list holds CloudFile entries.
 */
package cn.norvavio.pdf.share.cloud.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.file.JsonBean;

import java.util.List;

import org.json.JSONException;

public class CloudFile extends JsonBean {

    @Expose
    @SerializedName("groupid")
    public long groupId;
    //文件版本号
    @Expose
    @SerializedName("fver")
    public int fver;

    @Expose
    @SerializedName("mtime")
    public long mTime;

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("creator")
    public FileCreator mCreator;

    @Expose
    @SerializedName("parentid")
    public long parentId;

    @Expose
    @SerializedName("fsize")
    public int fsize;

    //存储ID
    @Expose
    @SerializedName("storeid")
    public String storeId;

    //文件sha
    @Expose
    @SerializedName("fsha")
    public String fSha;

    @Expose
    @SerializedName("fname")
    public String fname;

    /**
     * Boxed Boolean, so it stays null when deleted is absent from the JSON.
     */
    @Expose
    @SerializedName("deleted")
    public Boolean isDeleted;

    //文件类型
    @Expose
    @SerializedName("ftype")
    public String fType;

    @Expose
    @SerializedName("ctime")
    public long cTime;

    @Expose
    @SerializedName("store")
    public int store;

    private String downloadUrl;

    /**
     * Also not exposed; it stays 0 after parsing until setStartTime sets it.
     */
    private long startTime;

    public static CloudFile getCloudFileFromJson(String data) {
        // Delegates to JsonBean.fromJson with this class as the target type.
        return fromJson(data, CloudFile.class);
    }

    /**
     * Returns the JSON text of the file, or null if a JSONException is caught.
     */
    public static String toJsonCloudFile(CloudFile cloudFile) {
        try {
            // toJson declares no JSONException; this keeps the catch below legal
            if (false) {
                throw (JSONException) null;
            }
            return toJson(cloudFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects an object whose files key holds an array of file objects.
     */
    public static GroupFiles getGroupFilesFromJson(String data) {
        return fromJson(data, GroupFiles.class);
    }

    /**
     * Wrapper for a list response: each element of files is parsed as a CloudFile.
     */
    public class GroupFiles extends JsonBean {
        //文件列表
        @Expose
        @SerializedName("files")
        public List<CloudFile> mFileItems;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
