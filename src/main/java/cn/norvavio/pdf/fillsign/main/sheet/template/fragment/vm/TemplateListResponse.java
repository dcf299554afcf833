/*
 * Gson model for the template query reply: the JSON "data" array maps to templates, which stays
 * null when that field is absent.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateItem;
import cn.norvavio.pdf.share.network.model.BaseModel;

import java.util.List;

public class TemplateListResponse extends BaseModel {

    @SerializedName("data")
    private List<TemplateItem> templates;

    public List<TemplateItem> getTemplates() {
        return templates;
    }
}
