/*
 * Represents a file label with a name and an optional favourite flag. Its tags are loaded on first
 * request through the DAO session given to attachSession, then cached on the object. equals and
 * hashCode depend on the name alone.
 */
package cn.norvavio.pdf.share.database.label;

import android.text.TextUtils;

import com.wps.pdf.database.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public final class LabelFileItem {
    private Long id;
    private String name;
    private Boolean favorite = false;

    /**
     * Transient, so Java serialization drops it and a deserialized item cannot load tags until it
     * is reattached.
     */
    private transient DaoSession session;

    private List<LabelTagItem> tags = null;

    public LabelFileItem() {
    }

    public LabelFileItem(Long id, String name, Boolean favorite) {
        this.id = id;
        this.name = name;
        this.favorite = favorite;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void attachSession(DaoSession session) {
        this.session = session;
        if (session != null) {
            session.getLabelFileItemDao();
        }
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LabelTagItem> getTags() {
        if (this.tags == null) {
            DaoSession session = this.session;
            if(session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query, but the re-check
            // inside synchronized keeps only the first list.
            List<LabelTagItem> tagsNew = session.getLabelTagItemDao()._queryLabelFileItem_Tags(this.id);
            synchronized (this) {
                if(this.tags == null) {
                    this.tags = tagsNew;
                }
            }
        }
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        // Compares string forms, so items with equal names, or both names null, are equal, as is
        // any other object whose toString gives the same name.
        return o != null && TextUtils.equals(o.toString(), this.toString());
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
