/*
 * Stores the fields of one file or folder as plain mutable properties. Each setter only assigns
 * and each getter only returns, with no checks or derived values, so an unset name, path, date or
 * source stays null and an unset size or id stays 0.
 */
package cn.norvavio.pdf.document.data.local.db.entity;

import java.util.Date;

/**
 * What the lists know of one file or folder, filled by FileItemUtil and the scanners.
 */
public class FileInfo {
    private long id;
    private String name;
    private String path;
    private long fileSize;
    /**
     * FileDocumentEntity reads this flag for both isDirectory and isFolder, and a true value makes
     * its type() return 1 whatever the name.
     */
    private boolean folder;
    /**
     * Kept as the very Date passed in, not a copy, so later changes to that object show through
     * getModifyTime.
     */
    private Date modifyTime;
    private boolean forceDirectoryHidden;
    private String fromWhere;
    private String dirCn;
    private String dirEn;
    private int iconResId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setForceDirectoryHidden(boolean forceDirectoryHidden) {
        this.forceDirectoryHidden = forceDirectoryHidden;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setDirCn(String dirCn) {
        this.dirCn = dirCn;
    }

    public void setDirEn(String dirEn) {
        this.dirEn = dirEn;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
