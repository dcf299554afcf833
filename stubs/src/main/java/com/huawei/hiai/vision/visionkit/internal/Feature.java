// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.visionkit.internal.Feature): the request
// (algorithm id and JSON parameters) sent to the vision service over its binder interface.
package com.huawei.hiai.vision.visionkit.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class Feature implements Parcelable {
    private int feature;
    private String parameters;

    public Feature() {
    }

    protected Feature(Parcel in) {
        feature = in.readInt();
        parameters = in.readString();
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feature);
        dest.writeString(parameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
