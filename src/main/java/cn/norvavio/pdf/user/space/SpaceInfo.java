/*
 * Holds a storage-space reply read by Gson: id, name, result, the used and total amounts, and an
 * untyped list of groups. Each field is marked @Expose under its JSON key.
 */
package cn.norvavio.pdf.user.space;

import cn.norvavio.pdf.share.file.JsonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpaceInfo extends JsonBean {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("groups")
    public List<Object> mGroupItems;

    @Expose
    @SerializedName("total")
    public long total;

    @Expose
    @SerializedName("used")
    public long used;

    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * Ignores this instance's fields and returns a new object parsed from json by
     * JsonBean.fromJson.
     */
    public SpaceInfo getSpacesFromJson(String json) {
        return JsonBean.fromJson(json, SpaceInfo.class);
    }
}
