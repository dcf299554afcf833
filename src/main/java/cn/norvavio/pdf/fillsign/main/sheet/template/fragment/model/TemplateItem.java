/*
 * Gson-mapped template entry that also holds view state. The JSON supplies the name, URLs, size
 * and viewpoint, and observable fields drive the card's status, progress bar and percentage
 * through data binding. The adapter sets the superDir and localPath fields while a download runs.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public class TemplateItem implements PersistableModel {

    /**
     * A value of 1 gives the preview a fixed 170dp height in the adapter.
     */
    @SerializedName(value = "screen_viewpoint")
    private int screenViewPoint;

    @SerializedName(value = "template_file_size")
    private int templateFileSize;

    @SerializedName(value = "template_file_url")
    private String templateFileUrl;

    @SerializedName(value = "template_name")
    private String templateName;

    @SerializedName(value = "template_preview_url")
    private String templatePreviewUrl;

    /**
     * The status starts as CLOUD. It becomes DOWNLOADING in onBefore, LOCAL after a successful
     * response, and CLOUD again on error.
     */
    public ObservableInt currentStatus = new ObservableInt(TemplateTag.TEMPLATE_CLOUD);

    public ObservableBoolean showProgress = new ObservableBoolean(false);

    /**
     * This holds the download percent from 0 to 100. It is reset to 0 when a download is
     * cancelled.
     */
    public ObservableInt progressValue = new ObservableInt();

    /**
     * The download directory has no SerializedName and is set through setSuperDir. It must be set
     * before a tap, for the file path and the analytics type.
     */
    private String superDir = null;

    /**
     * The local path stays null until a download starts. It goes back to null when a download
     * fails.
     */
    private String localPath = null;

    public ObservableInt getCurrentStatus() {
        return currentStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    public ObservableInt getProgressValue() {
        return progressValue;
    }

    public int getScreenViewPoint() {
        return screenViewPoint;
    }

    public ObservableBoolean getShowProgress() {
        return showProgress;
    }

    public String getSuperDir() {
        return superDir;
    }

    public int getTemplateFileSize() {
        return templateFileSize;
    }

    public String getTemplateFileUrl() {
        return templateFileUrl;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplatePreviewUrl() {
        return templatePreviewUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSuperDir(String superDir) {
        this.superDir = superDir;
    }
}
