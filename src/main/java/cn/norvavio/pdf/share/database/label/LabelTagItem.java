/*
 * Represents a tag label with a name, an optional parent id, a sort order and a colour id. Its
 * files are loaded lazily through the DAO session given to attachSession. This mirrors
 * LabelFileItem from the tag side: the file list is queried once by this tag's id and then kept.
 * equals and hashCode rest on the name alone.
 */
package cn.norvavio.pdf.share.database.label;

import android.text.TextUtils;

import com.wps.pdf.database.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public final class LabelTagItem{
    private Long id;
    private String name;
    private Long parentId;
    private Long sortOrder;
    private Long colorId;

    private transient DaoSession session;

    private List<LabelFileItem> files;

    public LabelTagItem() {
    }

    public LabelTagItem(Long id, String name, Long parentId, Long sortOrder, Long colorId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.colorId = colorId;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * Stores the session that getFiles needs; passing null detaches the item, after which a file
     * list that was never loaded cannot be fetched.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        if (session != null) {
            session.getLabelTagItemDao();
        }
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LabelFileItem> getFiles() {
        // A detached item whose files were never loaded throws DaoException. Once loaded, later
        // calls return the cached list without touching the session, even if the database has
        // changed.
        if (files == null) {
            final DaoSession session = this.session;
            if(session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LabelFileItem> filesNew = session.getLabelFileItemDao()._queryLabelTagItem_Files(id);
            synchronized (this) {
                if(files == null) {
                    files = filesNew;
                }
            }
        }
        return files;
    }

    public void setColorId(Long colorId) {
        this.colorId = colorId;
    }

    public Long getColorId() {
        return colorId;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && TextUtils.equals(o.toString(), this.toString());
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
