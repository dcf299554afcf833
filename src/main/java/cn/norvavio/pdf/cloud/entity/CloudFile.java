package cn.norvavio.pdf.cloud.entity;

import java.io.Serializable;

/**
 * A file or folder of one of the cloud drives, as the cloud screens show it. authDriveType says
 * which drive it lives on (0 WPS cloud, 1 Google Drive, 2 OneDrive, 3 Dropbox) and so how it is
 * opened and downloaded.
 */
public class CloudFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;
    private boolean folder;
    private long size;
    private String modifiedDate;
    private long secondTime;
    private String cloudItemId;
    private String filePath;
    private long groupId;
    private long parentId;
    private String downLoadUrl;
    private int authDriveType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    /**
     * The modification time as shown in the list.
     */
    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * The modification time in seconds, used for sorting.
     */
    public long getSecondTime() {
        return secondTime;
    }

    void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    /**
     * The drive's id of the item (the group file id for the WPS cloud).
     */
    public String getCloudItemId() {
        return cloudItemId;
    }

    public void setCloudItemId(String cloudItemId) {
        this.cloudItemId = cloudItemId;
    }

    /**
     * The item's path in the drive, for drives that address items by path (Dropbox).
     */
    public String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getAuthDriveType() {
        return authDriveType;
    }

    void setAuthDriveType(int authDriveType) {
        this.authDriveType = authDriveType;
    }
}
