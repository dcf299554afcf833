/*
 * Gson model for the cloud configuration reply; its data object is read as a map from config name
 * to CloudConfigItem.
 */
package cn.norvavio.pdf.fillsign.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import cn.norvavio.pdf.share.network.model.BaseModel;

public class CloudConfigResponse extends BaseModel {
    @SerializedName("data")
    private Map<String, CloudConfigItem> cloudConfigs;

    public Map<String, CloudConfigItem> getCloudConfigs() {
        return cloudConfigs;
    }
}
