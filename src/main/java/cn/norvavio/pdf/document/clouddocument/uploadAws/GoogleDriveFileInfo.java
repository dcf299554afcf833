/*
 * Carries a Drive file's time, name, size, id and MIME type between Android components as a
 * Parcelable, writing and reading the five fields in one fixed order.
 */
package cn.norvavio.pdf.document.clouddocument.uploadAws;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleDriveFileInfo implements Parcelable {
    private long time;
    private String name;
    private long size;
    private String fileId;
    private String mimeType;

    /**
     * Must read in exactly the order writeToParcel writes (long, string, long, string, string); a
     * mismatch shifts every later field.
     */
    protected GoogleDriveFileInfo(Parcel in) {
        time = in.readLong();
        name = in.readString();
        size = in.readLong();
        fileId = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<GoogleDriveFileInfo> CREATOR = new Creator<GoogleDriveFileInfo>() {
        @Override
        public GoogleDriveFileInfo createFromParcel(Parcel in) {
            return new GoogleDriveFileInfo(in);
        }

        @Override
        public GoogleDriveFileInfo[] newArray(int size) {
            return new GoogleDriveFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(fileId);
        dest.writeString(mimeType);
    }
}
