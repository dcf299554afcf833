/*
 * Unchanged once built: the four fields come either from the constructor or from a Parcel, and
 * there are only getters. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR lets a list of these be rebuilt from the Bundle it was sent in.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A purchase the store holds that was not consumed (in-app, type 1) or acknowledged
 * (subscription, type 2) yet. Parcelable, as the processor hands the list over in a Bundle.
 */
public class UnconsumedRecord implements Parcelable {
    private String productId;
    private String token;
    private long purchaseTime;
    private int productType;

    public UnconsumedRecord(String productId, String token, long purchaseTime, int productType) {
        this.productId = productId;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.productType = productType;
    }

    /**
     * Reads in writeToParcel's order: string, string, long, int. Changing one side alone would mix
     * up the fields.
     */
    protected UnconsumedRecord(Parcel in) {
        productId = in.readString();
        token = in.readString();
        purchaseTime = in.readLong();
        productType = in.readInt();
    }

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getProductType() {
        return productType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(token);
        dest.writeLong(purchaseTime);
        dest.writeInt(productType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static field; getParcelableArrayList uses it to rebuild the
     * records on the main-thread side.
     */
    public static final Creator<UnconsumedRecord> CREATOR = new Creator<UnconsumedRecord>() {
        @Override
        public UnconsumedRecord createFromParcel(Parcel in) {
            return new UnconsumedRecord(in);
        }

        @Override
        public UnconsumedRecord[] newArray(int size) {
            return new UnconsumedRecord[size];
        }
    };
}
