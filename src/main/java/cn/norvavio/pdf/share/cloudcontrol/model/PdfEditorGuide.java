/*
 * Cloud-control model tagged "pdf_editor_guide" that adds six boolean switches to the base fields,
 * each read from its own JSON key through Gson. Every switch defaults to true, so a key missing
 * from the JSON leaves that switch true when Gson builds the object through the no-arg
 * constructor. The inherited status is a separate value, read with isStatusOpen, and these
 * switches do not depend on it.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import android.support.annotation.NonNull;

import cn.norvavio.pdf.share.cloudcontrol.PDFCloudControlFuncName;

import com.google.gson.annotations.SerializedName;

/**
 * pdf编辑器引导相关开关
 */
@PDFCloudControlFuncName("pdf_editor_guide")
public class PdfEditorGuide extends CloudControlBase {

    /**
     * The Java field names differ from the JSON keys; for example, showHomeFreeTrial comes from
     * pdf_editor_freetrial_home_switch. Renaming a field keeps the mapping, but changing a
     * SerializedName value changes which key is read.
     */
    @SerializedName("pdf_editor_presentation_switch")
    private boolean showPresentationFile = true;

    @SerializedName("pdf_editor_freetrial_home_switch")
    private boolean showHomeFreeTrial = true;

    @SerializedName("pdf_editor_freetrial_me_switch")
    private boolean showMeFreeTrial = true;

    @SerializedName("pdf_editor_freetrial_firstopen_switch")
    private boolean showFirstFreeTrial = true;

    @SerializedName("pdf_editor_freetrial_redemption_switch")
    private boolean showFreeTrialRedemption = true;

    @SerializedName("pdf_editor_fivestar_guide_switch")
    private boolean showFiveStartGuide = true;

    /**
     * Gson uses this no-arg constructor, so the field initializers run and any absent key keeps
     * its true default.
     */
    public PdfEditorGuide() {

    }

    public boolean isShowFirstFreeTrial() {
        return showFirstFreeTrial;
    }

    public boolean isShowFiveStartGuide() {
        return showFiveStartGuide;
    }

    public boolean isShowFreeTrialRedemption() {
        return showFreeTrialRedemption;
    }

    public boolean isShowHomeFreeTrial() {
        return showHomeFreeTrial;
    }

    public boolean isShowMeFreeTrial() {
        return showMeFreeTrial;
    }

    public boolean isShowPresentationFile() {
        return showPresentationFile;
    }

    public void setShowFirstFreeTrial(boolean showFirstFreeTrial) {
        this.showFirstFreeTrial = showFirstFreeTrial;
    }

    public void setShowFiveStartGuide(boolean showFiveStartGuide) {
        this.showFiveStartGuide = showFiveStartGuide;
    }

    public void setShowFreeTrialRedemption(boolean showFreeTrialRedemption) {
        this.showFreeTrialRedemption = showFreeTrialRedemption;
    }

    public void setShowHomeFreeTrial(boolean showHomeFreeTrial) {
        this.showHomeFreeTrial = showHomeFreeTrial;
    }

    public void setShowMeFreeTrial(boolean showMeFreeTrial) {
        this.showMeFreeTrial = showMeFreeTrial;
    }

    public void setShowPresentationFile(boolean showPresentationFile) {
        this.showPresentationFile = showPresentationFile;
    }

    @Override
    @NonNull
    public String toString() {
        return "PDFEditorGuideModel{" +
                "showPresentationFile=" + showPresentationFile +
                ", showHomeFreeTrial=" + showHomeFreeTrial +
                ", showMeFreeTrial=" + showMeFreeTrial +
                ", showFirstFreeTrial=" + showFirstFreeTrial +
                ", showFreeTrialRedemption=" + showFreeTrialRedemption +
                ", showFiveStartGuide=" + showFiveStartGuide +
                '}';
    }
}
