package cn.norvavio.pdf.document.data.local.db.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the reading history, stored as JSON by RecentReadingHistory. bookId is the path's
 * hashCode and modifyDate the time it was last opened (ms).
 */
public class RecentFileRecord {
    @Expose
    @SerializedName("bookId")
    public long bookId;
    @Expose
    @SerializedName("bookName")
    public String bookName;
    @Expose
    @SerializedName("path")
    public String mPath;
    @Expose
    @SerializedName("modifyDate")
    public long modifyDate;

    public RecentFileRecord(long bookId, String bookName, String path, long modifyDate) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.mPath = path;
        this.modifyDate = modifyDate;
    }
}
