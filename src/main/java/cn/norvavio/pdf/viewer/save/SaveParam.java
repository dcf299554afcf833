/*
 * Holds the source and destination details of a save-as request. Gson serializes every field
 * except the two transient ones, using keys prefixed with "SaveParam_".
 */
package cn.norvavio.pdf.viewer.save;

import com.google.gson.annotations.SerializedName;

public class SaveParam {
    /**
     * Transient, so Gson neither writes nor reads it, but toString still prints it.
     */
    public transient String originalPath;
    public transient String dstName;

    @SerializedName("SaveParam_dstPath")
    public String dstPath;

    @SerializedName("SaveParam_rootDir")
    public String rootDir;

    @SerializedName("SaveParam_fieldId")
    public String fieldId;

    /**
     * With parentId, identifies the target folder for the cloud destination.
     */
    @SerializedName("SaveParam_groupId")
    public long groupId;

    @SerializedName("SaveParam_parentId")
    public long parentId;

    /**
     * Carries the destination kind that the tasks in this document switch on, such as 5000 to
     * 5002.
     */
    @SerializedName("SaveParam_type")
    public int type;

    /**
     * Defaults to true when the JSON has no value for it, because Gson keeps the field initializer
     * for classes with a no-arg constructor.
     */
    @SerializedName("SaveParam_mutable")
    public boolean mutable = true;

    @Override
    public String toString() {
        return "SaveParam{" +
                "orignalPath='" + originalPath + '\'' +
                ", dstName='" + dstName + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", rootDir='" + rootDir + '\'' +
                ", fieldId='" + fieldId + '\'' +
                ", groupId=" + groupId +
                ", parentId=" + parentId +
                ", type=" + type +
                ", mutable=" + mutable +
                '}';
    }
}
