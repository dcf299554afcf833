/*
 * A single Gson-mapped flag, read from link_share_switch. It defaults to true, so the flag stays
 * true when the key is absent from the JSON.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public final class LinkShareConfig implements PersistableModel {
    @SerializedName("link_share_switch")
    private boolean shareSwitch = true;

    public LinkShareConfig() {
    }

    public boolean isShareSwitch() {
        return shareSwitch;
    }

    public void setShareSwitch(boolean shareSwitch) {
        this.shareSwitch = shareSwitch;
    }
}
