/*
 * Holds one user-defined label and its content as a persistable model. The two fields carry Gson
 * @Expose and @SerializedName annotations. Reads of the content are masked, while getLabel and
 * both setters always work on the raw fields.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata;

import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.share.common.model.PersistableModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomLabel implements PersistableModel {
    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("content")
    private String content;
    // Returned by getContent() in place of the stored value while the content is masked
    public final String ENCRYPT_PIN = "*";

    public CustomLabel() {
    }

    public CustomLabel(String label, String content) {
        this.label = label;
        this.content = content;
    }

    /**
     * The check runs on every call, so one object yields "*" or its stored content depending on
     * the current PicCodeChecker state; a null content also comes back as "*" while masked.
     */
    public String getContent() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : content;
    }

    public String getLabel() {

        return label;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
