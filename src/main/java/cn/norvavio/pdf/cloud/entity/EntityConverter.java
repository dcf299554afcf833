/*
 * Maps each cloud drive's own listing type onto the app's CloudFile, with one static method per
 * drive that stamps the drive number later used to open and download the item. Each method returns
 * a new list in input order with one entity per converted item. The three SDK drives share
 * setTime, which derives both the sorting seconds and the display string from one Date, while WPS
 * items already carry seconds and are scaled to milliseconds only for formatting. Fields a drive
 * does not supply keep their Java defaults: size and seconds 0, strings null.
 */
package cn.norvavio.pdf.cloud.entity;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.google.api.services.drive.model.File;
import com.onedrive.sdk.extensions.Item;

import cn.norvavio.pdf.share.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Turns the listings of each cloud drive into the CloudFile entities the cloud screens show.
 */
public class EntityConverter {

    /**
     * WPS cloud group files; their times are in seconds.
     */
    public static List<CloudFile> toEntityList(List<cn.norvavio.pdf.share.cloud.model.CloudFile> list) {
        // A null list fails at the loop; an empty one gives an empty list.
        List<CloudFile> entities = new ArrayList<>();
        for (cn.norvavio.pdf.share.cloud.model.CloudFile item : list) {
            CloudFile entity = new CloudFile();
            entity.setAuthDriveType(0);
            entity.setFileName(item.fname);
            // Calling equals on the literal makes a null fType count as a file instead of
            // throwing.
            entity.setFolder("folder".equals(item.fType));
            entity.setSize(item.fsize);
            entity.setSecondTime(item.mTime);
            // mTime is in seconds and the formatter takes milliseconds; for example 1,700,000,000
            // s becomes 1,700,000,000,000 ms, and the long literal keeps that product in long
            // arithmetic.
            entity.setModifiedDate(DateUtils.formatTimestamp(item.mTime * 1000L));
            entity.setCloudItemId(String.valueOf(item.id));
            entity.setGroupId(item.groupId);
            entity.setParentId(item.parentId);
            entity.setDownLoadUrl(item.getDownloadUrl());
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Dropbox entries, addressed by their path.
     */
    public static List<CloudFile> fromDropboxEntries(List<Metadata> list) {
        List<CloudFile> entities = new ArrayList<>();
        for (Metadata item : list) {
            CloudFile entity = new CloudFile();
            entity.setAuthDriveType(3);
            entity.setFileName(item.getName());
            entity.setFilePath(item.getPathLower());
            // The lower-cased path serves as both path and id, because Dropbox addresses items by
            // path.
            entity.setCloudItemId(item.getPathLower());
            // The Metadata subtype decides the kind; an entry of any other subtype counts as a
            // non-folder and, like a folder, keeps size 0 and no time.
            entity.setFolder(item instanceof FolderMetadata);
            if (item instanceof FileMetadata) {
                FileMetadata file = (FileMetadata) item;
                entity.setSize(file.getSize());
                setTime(entity, file.getServerModified());
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Google Drive files, addressed by their id.
     */
    public static List<CloudFile> fromGoogleDriveFiles(List<File> list) {
        List<CloudFile> entities = new ArrayList<>();
        for (File item : list) {
            CloudFile entity = new CloudFile();
            entity.setAuthDriveType(1);
            entity.setFileName(item.getName());
            entity.setCloudItemId(item.getId());
            // A null mime type makes the item a file; otherwise any mime type containing "folder"
            // marks a folder.
            entity.setFolder(item.getMimeType() != null && item.getMimeType().contains("folder"));
            // getSize returns a boxed Long, so it is checked before unboxing; when absent the size
            // stays 0.
            if (item.getSize() != null) {
                entity.setSize(item.getSize());
            }
            if (item.getModifiedTime() != null) {
                // getValue gives milliseconds since the epoch, wrapped in a Date for setTime.
                setTime(entity, new Date(item.getModifiedTime().getValue()));
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * The children of a OneDrive folder, addressed by their id.
     */
    public static List<CloudFile> fromOneDriveFolder(Item folder) {
        List<CloudFile> entities = new ArrayList<>();
        // A null folder or one whose children were not loaded gives an empty list.
        if (folder == null || folder.children == null) {
            return entities;
        }
        // Only the children on the current page are converted.
        for (Item item : folder.children.getCurrentPage()) {
            CloudFile entity = new CloudFile();
            entity.setAuthDriveType(2);
            entity.setFileName(item.name);
            entity.setCloudItemId(item.id);
            // A folder facet being present is what marks the item as a folder.
            entity.setFolder(item.folder != null);
            if (item.size != null) {
                entity.setSize(item.size);
            }
            if (item.lastModifiedDateTime != null) {
                setTime(entity, item.lastModifiedDateTime.getTime());
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Integer division truncates to whole seconds, e.g. 1,700,000,000,999 ms gives 1,700,000,000;
     * a null date leaves both time fields unchanged.
     */
    private static void setTime(CloudFile entity, Date date) {
        if (date != null) {
            entity.setSecondTime(date.getTime() / 1000L);
            entity.setModifiedDate(DateUtils.formatDate(date));
        }
    }
}
