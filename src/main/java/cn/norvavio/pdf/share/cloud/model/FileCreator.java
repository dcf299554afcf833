/*
 * Models a file's creator as nested inside CloudFile JSON. Four exposed fields map to the keys
 * corpid, id, name and avatar.
 */
package cn.norvavio.pdf.share.cloud.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.file.JsonBean;

public class FileCreator extends JsonBean {
    /**
     * 企业ID
     */
    @Expose
    @SerializedName("corpid")
    public int corpid;

    /**
     * 成员Id
     */
    @Expose
    @SerializedName("id")
    public int creatorId;

    /**
     * 创建者名称
     */
    @Expose
    @SerializedName("name")
    public String creatorName;

    /**
     * 头像
     */

    @Expose
    @SerializedName("avatar")
    public String creatorAvatar;
}
