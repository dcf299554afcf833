/*
 * Gson-mapped response whose "data" array is parsed into the list of template categories.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.bean;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.network.model.BaseModel;

import java.util.List;

public class TemplateCategoryList extends BaseModel {
    @SerializedName(value = "data")
    private List<TemplateCategory> categories;

    /**
     * Gson leaves the list null when the response has no "data" key.
     */
    public List<TemplateCategory> getCategories() {
        return categories;
    }
}
