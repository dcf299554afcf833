package cn.norvavio.pdf.document.data.local.db.entity;

import cn.norvavio.pdf.document.entites.FileDocumentEntity;

import java.util.Date;

/**
 * A file of the reading history. Its date is the time it was last read, once set, so the
 * date-sorted recent lists put the latest read first.
 */
public class RecentDocumentEntity extends FileDocumentEntity {
    private long lastReadDate;

    public RecentDocumentEntity(FileInfo fileInfo) {
        super(fileInfo);
    }

    public void setLastReadDate(long lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    @Override
    public Date getModifyDate() {
        return lastReadDate > 0 ? new Date(lastReadDate) : super.getModifyDate();
    }
}
