/*
 * Holds the fields shared by the cloud-control models: an on/off status, a clickable flag, two
 * time strings and an integer result, each mapped to a JSON key by Gson's SerializedName.
 * Subclasses add their own switches, and isStatusOpen turns the status text into a boolean.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public abstract class CloudControlBase implements PersistableModel {
    /**
     * TURN_ON and TURN_OFF are the only status texts that isStatusOpen checks for.
     */
    private final String TURN_ON = "on";
    private final String TURN_OFF = "off";
    @SerializedName("onclickable")
    private String onclickable = TURN_OFF;
    /**
     * Both time strings default to a fixed year-month-day hour:minute placeholder, and nothing
     * shown here parses or compares them.
     */
    @SerializedName("effectiveDate")
    private String effectiveDate = "1997-01-01 00:00";
    @SerializedName("expireTime")
    private String expireTime = "1997-01-01 00:00";
    /**
     * Defaults to "on", so when Gson builds a subclass through its no-arg constructor and the JSON
     * has no status key, the model counts as open.
     */
    @SerializedName("status")
    private String status = TURN_ON;
    @SerializedName("result")
    private int result = 0;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getOnclickable() {
        return onclickable;
    }

    public int getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The comparison is exact and case-sensitive, so only "on" gives true; null, "off", "ON" or
     * any other text gives false.
     */
    public boolean isStatusOpen(){
        if (getStatus() == null) {
            return false;
        } else if (getStatus().equals(TURN_ON)) {
            return true;
        } else if (getStatus().equals(TURN_OFF)) {
            return false;
        }
        return false;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setOnclickable(String onclickable) {
        this.onclickable = onclickable;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
