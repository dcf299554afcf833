/*
 * Describes a team and its creator as parsed from server JSON. Each field is bound to a JSON key
 * through SerializedName and Expose. The static helpers hand text to JsonBean to build one team, a
 * list of teams, or a wrapper whose "groups" key holds the list.
 */
package cn.norvavio.pdf.document.clouddocument.uploadAws;

import cn.norvavio.pdf.share.file.JsonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 云 团队
 */
public class CloudGroup extends JsonBean {

    // 团队id
    @SerializedName("id")
    @Expose
    public int id;

    //团队名称
    @SerializedName("name")
    @Expose
    public String name;

    //团队创建时间
    @SerializedName("ctime")
    @Expose
    public long cTime;

    //团队创建者
    @SerializedName("creator")
    @Expose
    public GroupCreator mCreator;

    //企业id
    @SerializedName("corpid")
    @Expose
    public int corpid;

    //用户在团队中的角色
    @SerializedName("user_role")
    @Expose
    public String userRole;


    //团队当前成员数量
    @SerializedName("member_count")
    @Expose
    public int memberCount;

    //团队最大成员数量
    @SerializedName("member_count_limit")
    @Expose
    public int memberCountLimit;

    //团队类型
    @SerializedName("type")
    @Expose
    public String type;

    //团队事件提醒
    @SerializedName("event_alert")
    @Expose
    public int eventAlert;

    //是否为默认团队
    @SerializedName("default")
    @Expose
    public Boolean isDefault;

    //默认团队类型
    @SerializedName("default_type")
    @Expose
    public String defaultType;

    // 团队最后更新时间
    @SerializedName("mtime")
    @Expose
    public long mTime;

    /**
     * Wrapper for a response object that carries its teams under the "groups" key rather than as a
     * bare array.
     */
    public class CloudGroupList extends JsonBean {
        @SerializedName("groups")
        @Expose
        public List<CloudGroup> mUserGroups;
    }

    public static CloudGroupList getCloudGroups(String result) {
        return JsonBean.fromJson(result, CloudGroupList.class);
    }

    public static CloudGroup getGroupFromJson(String result) {
        return JsonBean.fromJson(result, CloudGroup.class);
    }

    /**
     * Takes JSON whose top level is the team list itself, passing CloudGroup as the element type
     * to JsonBean.jsonToArrayList; getCloudGroups is the variant for an object that holds the
     * list.
     */
    public static List<CloudGroup> getGroupsFormJson(String str) {
        return JsonBean.jsonToArrayList(str, CloudGroup.class);
    }

}
