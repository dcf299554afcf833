/*
 * Gson model for one cloud configuration entry, mapping the JSON keys config_name, config_value,
 * extra_value and condition_not_value to public fields.
 */
package cn.norvavio.pdf.fillsign.model;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public class CloudConfigItem implements PersistableModel {

    @SerializedName("config_name")
    public String configName;
    @SerializedName("config_value")
    public String configValue;
    @SerializedName("extra_value")
    public String extraValue;
    @SerializedName("condition_not_value")
    public String conditionNotValue;
}
