/*
 * Record for one scanned page: ids, source, edited, saved, thumbnail and preview paths, cloud file
 * ids, a mode, times and a crop shape. It is annotated with Table and Id for tb_scan_bean, with
 * some fields marked Transient, and is also Parcelable and Serializable. The shape is kept both as
 * a PictureQuadrangle and as its Gson JSON, and the two setters keep them in step. Equality rests
 * on a shared originalPath or id, with a constant hash code to match.
 */
package cn.norvavio.pdf.picture.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

@Table(name = "tb_scan_bean")
public class ScanBean implements Serializable, Parcelable {
    /**
     * The Id annotation asks for a guid key; the field is null until something sets it.
     */
    @Id(generator = GeneratorType.guid)
    private String id;
    private String groupId;
    private String cloudFileid;
    private String name;

    /**
     * Paths and file ids start as empty strings rather than null; equals only matches on
     * originalPath when it is non-empty.
     */
    private
    String originalPath = "";

    private
    String editPath = "";

    private
    String savePath = "";

    /**
     * 缩略图路径
     */
    private
    String thumbnailPath = "";

    private String originalPicFileid = "";
    private String editPicFileid = "";
    private String thumbnailPicFileid = "";

    private String previewOrgImagePath = "";
    private String previewColorImagePath = "";
    private String previewBwImagePath = "";

    /**
     * Starts at 2; toString prints it and toStringWithoutMode leaves it out.
     */
    private
    int mode = 2;

    /**
     * -1 until setCreateTime is called.
     */
    private
    long createTime = -1;

    /**
     * Marked Transient, yet carried in parcels as a byte of 1 or 0.
     */
    @Transient
    private
    boolean isSelected;

    private
    long mtime;

    /**
     * Public with no accessor; marked Transient, yet written to and read from parcels.
     */
    @Transient
    public
    long writeTime;

    /**
     * Marked Transient; jsonShape carries the same shape as text.
     */
    @Transient
    private PictureQuadrangle shape;

    private String jsonShape;

    public String getCloudFileid() {
        return cloudFileid;
    }

    public void setCloudFileid(String cloudFileid) {
        this.cloudFileid = cloudFileid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public String getEditPicFileid() {
        return editPicFileid;
    }

    public void setEditPicFileid(String editPicFileid) {
        this.editPicFileid = editPicFileid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJsonShape() {
        return jsonShape;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPicFileid() {
        return originalPicFileid;
    }

    public void setOriginalPicFileid(String originalPicFileid) {
        this.originalPicFileid = originalPicFileid;
    }

    public String getPreviewColorImagePath() {
        return previewColorImagePath;
    }

    public void setPreviewColorImagePath(String previewColorImagePath) {
        this.previewColorImagePath = previewColorImagePath;
    }

    public String getPreviewBwImagePath() {
        return previewBwImagePath;
    }

    public void setPreviewBwImagePath(String previewBwImagePath) {
        this.previewBwImagePath = previewBwImagePath;
    }

    public String getPreviewOrgImagePath() {
        return previewOrgImagePath;
    }

    public void setPreviewOrgImagePath(String previewOrgImagePath) {
        this.previewOrgImagePath = previewOrgImagePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public PictureQuadrangle getShape() {
        return shape;
    }

    /**
     * Gson writes a null shape as the text null, which setJsonShape later parses back to null.
     */
    public void setShape(PictureQuadrangle shape) {
        this.shape = shape;
        this.jsonShape = new Gson().toJson(shape);
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPicFileid() {
        return thumbnailPicFileid;
    }

    public void setThumbnailPicFileid(String thumbnailPicFileid) {
        this.thumbnailPicFileid = thumbnailPicFileid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Malformed JSON makes Gson throw, leaving jsonShape already replaced but shape unchanged.
     */
    public void setJsonShape(String jsonShape) {
        this.jsonShape = jsonShape;
        this.shape = new Gson().fromJson(jsonShape, PictureQuadrangle.class);
    }

    /**
     * Fields other than originalPath, mode, createTime and shape are not printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("originalPath = ").append(originalPath);
        builder.append(" ");
        builder.append("mode = ").append(mode);

        builder.append(" ");
        builder.append("createTime = ").append(createTime);
        if (null != shape) {
            builder.append(shape.toString());
        }
        builder.append("}");
        return builder.toString();
    }

    public String toStringWithoutMode() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("originalPath = ").append(originalPath);
        builder.append(" ");
        builder.append("createTime = ").append(createTime);
        if (null != shape) {
            builder.append(shape.toString());
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Fresh beans get the field initializers: empty paths, mode 2 and createTime -1.
     */
    public ScanBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, groupId, cloudFileid, name, writeTime,
     * the selection byte, the ten path and file id strings, shape, jsonShape, mode, createTime,
     * mtime. Any added field must be written and read at the same position.
     */
    protected ScanBean(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        cloudFileid = in.readString();
        name = in.readString();
        writeTime = in.readLong();
        isSelected = in.readByte() != 0;
        originalPath = in.readString();
        editPath = in.readString();
        savePath = in.readString();
        thumbnailPath = in.readString();
        originalPicFileid = in.readString();
        editPicFileid = in.readString();
        thumbnailPicFileid = in.readString();
        previewOrgImagePath = in.readString();
        previewColorImagePath = in.readString();
        previewBwImagePath = in.readString();
        // shape travels as a Serializable, so PictureQuadrangle must be Serializable. jsonShape is
        // carried separately, so no Gson parsing happens here.
        shape = (PictureQuadrangle) in.readSerializable();
        jsonShape = in.readString();
        mode = in.readInt();
        createTime = in.readLong();
        mtime = in.readLong();
    }

    /**
     * 0 tells the platform the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(cloudFileid);
        dest.writeString(name);
        dest.writeLong(writeTime);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(originalPath);
        dest.writeString(editPath);
        dest.writeString(savePath);
        dest.writeString(thumbnailPath);
        dest.writeString(originalPicFileid);
        dest.writeString(editPicFileid);
        dest.writeString(thumbnailPicFileid);
        dest.writeString(previewOrgImagePath);
        dest.writeString(previewColorImagePath);
        dest.writeString(previewBwImagePath);
        // The whole shape object is serialized here, so the same quadrangle travels twice, here
        // and as jsonShape.
        dest.writeSerializable(shape);
        dest.writeString(jsonShape);
        dest.writeInt(mode);
        dest.writeLong(createTime);
        dest.writeLong(mtime);
    }

    /**
     * Beans are equal when either a non-empty originalPath or id matches. Only one of the two needs
     * to agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Exact class match, so a subclass instance never equals a ScanBean.
        if (o == null || ScanBean.class != o.getClass()) return false;

        ScanBean bean = (ScanBean) o;

        // Example: two beans with different ids but the same originalPath are equal; with empty
        // paths, matching ids decide.
        if (originalPath != null && !originalPath.isEmpty() && originalPath.equals(bean.getOriginalPath())) {
            return true;
        }

        // Only this bean's id is checked for null; a null id never matches.
        if (id != null && id.equals(bean.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Equality can rest on either originalPath or id, so only a shared value keeps equal beans in
     * the same hash bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Platform hook that rebuilds beans through the protected Parcel constructor and sizes arrays
     * for them.
     */
    public static final Creator<ScanBean> CREATOR = new Creator<ScanBean>() {
        @Override
        public ScanBean createFromParcel(Parcel in) {
            return new ScanBean(in);
        }

        @Override
        public ScanBean[] newArray(int size) {
            return new ScanBean[size];
        }
    };
}
