/*
 * Package entry parsed by Gson and nested in FontFile.packages, and Parcelable so it travels
 * inside a parcelled FontFile. Its identity is the package ID alone: equals and hashCode ignore
 * name, size, URL, font count and purchase flag. isBuy has no JSON mapping; it is set through
 * setBuy and kept across a Parcel.
 */
package cn.norvavio.pdf.font.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.norvavio.pdf.share.common.model.PersistableModel;

import com.google.android.gms.common.internal.Objects;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 字体包bean类.
 */

public class FontPackage implements PersistableModel, Parcelable {

    @Expose
    @SerializedName("package_id")
    private String id;

    @Expose
    @SerializedName("package_name")
    private String name;

    /**
     * Read from package_file_size and returned by getLength.
     */
    @Expose
    @SerializedName("package_file_size")
    private long length;

    @Expose
    @SerializedName("package_file_url")
    private String url;

    /**
     * Holds the JSON included_font_num value.
     */
    @Expose
    @SerializedName("included_font_num")
    private int fontSize;

    /**
     * Has no JSON mapping; it is carried through the Parcel and left out of equals.
     */
    private boolean isBuy;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontPackage)) {
            return false;
        }
        FontPackage fp = (FontPackage) obj;
        // Only the id decides equality, so two packages with the same id but different URLs are
        // equal; FontFile.equals inherits this when it compares package lists.
        return this.getId().equals(fp.getId());
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes just the id, matching equals.
        return Objects.hashCode(new Object[]{this.getId()});
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FontPackage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.length);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeInt(this.fontSize);
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel in order: id, length, url, name, fontSize, isBuy.
     */
    protected FontPackage(Parcel in) {
        this.id = in.readString();
        this.length = in.readLong();
        this.url = in.readString();
        this.name = in.readString();
        this.fontSize = in.readInt();
        this.isBuy = in.readByte() != 0;
    }

    /**
     * Used by FontFile's createTypedArrayList to rebuild each nested package.
     */
    public static final Parcelable.Creator<FontPackage> CREATOR = new Parcelable.Creator<FontPackage>() {
        @Override
        public FontPackage createFromParcel(Parcel source) {
            return new FontPackage(source);
        }

        @Override
        public FontPackage[] newArray(int size) {
            return new FontPackage[size];
        }
    };
}
