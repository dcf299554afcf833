package cn.norvavio.pdf.document.clouddocument.uploadAws;

import cn.norvavio.pdf.share.file.JsonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 团队创建者
 */
public class GroupCreator extends JsonBean {

    // 创建者id
    @SerializedName("id")
    @Expose
    public int creatorId;

    // 团队创建者名称
    @SerializedName("name")
    @Expose
    public String creatorName;

    // 创建者头像地址
    @SerializedName("avatar")
    @Expose
    public String creatorAvatar;

    // 创建者所在企业的 id
    @SerializedName("corpid")
    @Expose
    public int corpid;

}
