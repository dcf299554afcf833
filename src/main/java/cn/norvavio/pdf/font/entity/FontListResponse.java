/*
 * Response model extending BaseModel whose JSON data array Gson maps to FontFile entries; data
 * stays null when the key is absent.
 */
package cn.norvavio.pdf.font.entity;

import cn.norvavio.pdf.share.network.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FontListResponse extends BaseModel {

    @SerializedName("data")
    private List<FontFile> data;

    public List<FontFile> getData() {
        return data;
    }

    public void setData(List<FontFile> data) {
        this.data = data;
    }
}
