/*
 * Font entry parsed by Gson from the font list response and passed between Android components as a
 * Parcelable. Exposed fields carry names, file and preview URLs, size, flags and the packages the
 * font belongs to; packageIndex and downloadState have no @Expose. getDownloadUrl and
 * getSelectedPackage choose between the font's own URL and a package picked by packageIndex.
 * equals and hashCode use the same nine content fields, so purchase, selection, index and download
 * state do not affect identity.
 */
package cn.norvavio.pdf.font.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.font.FontFileExtensions;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class FontFile implements Parcelable {

    @Expose
    @SerializedName("font_name")
    private String fontName;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Expose
    @SerializedName("postscript_name")
    private String postScriptName;

    @Expose
    @SerializedName("font_file_name")
    private String fileName;

    /**
     * Compared in equals and hashCode, and formatted for display by FontFreeDialog.
     */
    @Expose
    @SerializedName("font_file_size")
    public long fileSize;

    @Expose
    @SerializedName("preview_url")
    private String previewUrl;

    @Expose
    @SerializedName("font_file_url")
    private String fileUrl;

    @Expose
    @SerializedName("is_buy")
    private boolean isBuy;

    @Expose
    @SerializedName("is_free")
    private boolean isFree;

    @Expose
    @SerializedName("is_selected")
    private boolean isSelected;

    /**
     * Packages containing this font; it can be null when Gson finds no key or the Parcel held a
     * null list, which the package getters check.
     */
    @Expose
    @SerializedName("font_of_packages")
    private List<FontPackage> packages;

    /**
     * Index into packages for the chosen package; it has no JSON mapping, so it holds 0 unless
     * restored from a Parcel.
     */
    private int packageIndex;

    /**
     * Holds a DownloadState value, 0 (STATE_DEFAULT) until set; it is left out of equals and
     * hashCode.
     */
    private int downloadState;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * No-argument constructor; every field keeps its Java default until Gson or the setters fill
     * it.
     */
    public FontFile() {
        //a default constructor
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    /**
     * Free fonts return their own fileUrl; other fonts use the URL of the package at packageIndex,
     * and an empty string signals no usable package, as when packages is null or empty or
     * packageIndex is -1. For example, with two packages and packageIndex 1, the second package's
     * URL is returned.
     */
    public String getDownloadUrl() {
        if (isFree()) {
            return fileUrl;
        }
        if (packages == null || packages.isEmpty()) {
            return "";
        }
        if (packageIndex < 0 || packageIndex > packages.size()) {
           return "";
        }
        return packages.get(packageIndex).getUrl();
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontFile)) {
            return false;
        }
        FontFile font = (FontFile) o;
        // Primitives are compared directly and references through ObjectUtil.objectsEqual; package
        // lists compare element by element through FontPackage.equals, which looks only at package
        // IDs.
        return isFree() == font.isFree() &&
                getFileSize() == font.getFileSize() &&
                ObjectUtil.objectsEqual(getFontName(), font.getFontName()) &&
                ObjectUtil.objectsEqual(getFullName(), font.getFullName()) &&
                ObjectUtil.objectsEqual(getPostScriptName(), font.getPostScriptName()) &&
                ObjectUtil.objectsEqual(getFileName(), font.getFileName()) &&
                ObjectUtil.objectsEqual(getPreviewUrl(), font.getPreviewUrl()) &&
                ObjectUtil.objectsEqual(getFileUrl(), font.getFileUrl()) &&
                ObjectUtil.objectsEqual(getPackages(), font.getPackages());
    }

    public long getFileSize() {
        return fileSize;
    }

    public List<FontPackage> getPackages() {
        return packages;
    }

    public String getPostScriptName() {
        return postScriptName;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps the two consistent for hash-based
        // collections.
        return Objects.hash(getFontName(), getFullName(), getPostScriptName(),
                getFileName(), getPreviewUrl(), getFileUrl(), isFree(), getPackages(), getFileSize());
    }

    /**
     * Returns null rather than an empty string. With two packages, index 1 returns the second
     * package and index 2 returns null.
     */
    public FontPackage getSelectedPackage() {
        if (packages == null || packages.size() == 0) {
            return null;
        }
        if (packageIndex < packages.size()) {
            return packages.get(packageIndex);
        }
        return null;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Lowercases the file name and swaps the first extension in FontFileExtensions.EXTENSIONS
     * order that ends it for .zip; for example, if .ttf is listed, Sample.TTF becomes sample.zip.
     * Returns null when no listed extension matches.
     */
    public String getZipFileName() {
        for (String fontFileExtension : FontFileExtensions.EXTENSIONS) {
            if (fileName.toLowerCase().endsWith(fontFileExtension)) {
                return fileName.toLowerCase().replace(fontFileExtension, ".zip");
            }
        }
        return null;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints fontName under the label familyName and leaves out the URLs, size and packages.
        return "FontFile{"
                + "familyName='" + fontName + '\''
                + ", fullName='" + fullName + '\''
                + ", postScriptName='" + postScriptName + '\''
                + ", fileName='" + fileName + '\'' + ",select='" + isSelected + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fontName);
        dest.writeString(this.fullName);
        dest.writeString(this.postScriptName);
        dest.writeString(this.fileName);
        dest.writeString(this.previewUrl);
        dest.writeString(this.fileUrl);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        // writeTypedList also accepts a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.packages);
        dest.writeLong(this.fileSize);
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downloadState);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.packageIndex);
    }

    /**
     * Reads in the same order writeToParcel wrote; any mismatch shifts every later value.
     */
    protected FontFile(Parcel in) {
        this.fontName = in.readString();
        this.fullName = in.readString();
        this.postScriptName = in.readString();
        this.fileName = in.readString();
        this.previewUrl = in.readString();
        this.fileUrl = in.readString();
        this.isFree = in.readByte() != 0;
        this.packages = in.createTypedArrayList(FontPackage.CREATOR);
        this.fileSize = in.readLong();
        this.isBuy = in.readByte() != 0;
        this.downloadState = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.packageIndex = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances and arrays; the nested package list
     * relies on FontPackage.CREATOR.
     */
    public static final Parcelable.Creator<FontFile> CREATOR = new Parcelable.Creator<FontFile>() {
        @Override
        public FontFile createFromParcel(Parcel source) {
            return new FontFile(source);
        }

        @Override
        public FontFile[] newArray(int size) {
            return new FontFile[size];
        }
    };
}
