// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.visionkit.internal.AnnotateResult): the
// vision service's answer, a JSON result string and an optional image, read from its binder reply.
package com.huawei.hiai.vision.visionkit.internal;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AnnotateResult implements Parcelable {
    private final String result;
    private final Bitmap bitmap;

    public AnnotateResult(String result, Bitmap bitmap) {
        this.result = result;
        this.bitmap = bitmap;
    }

    protected AnnotateResult(Parcel in) {
        result = in.readString();
        bitmap = in.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(in) : null;
    }

    public String getResult() {
        return result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        if (bitmap != null) {
            dest.writeInt(1);
            bitmap.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnnotateResult> CREATOR = new Creator<AnnotateResult>() {
        @Override
        public AnnotateResult createFromParcel(Parcel in) {
            return new AnnotateResult(in);
        }

        @Override
        public AnnotateResult[] newArray(int size) {
            return new AnnotateResult[size];
        }
    };
}
