/*
 * Gson model of the reader settings file, with a short JSON key on each field. The no-argument
 * constructor sets the defaults, and Gson uses it to build the bean, so keys absent from the file
 * keep those defaults: layout and scroll orientation -1, background mode 1, opacity 0 and label
 * hidden.
 */
package cn.norvavio.pdf.viewer.reader.settings.bean;

import android.support.annotation.StyleRes;

import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.viewer.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ReaderSettingsBean {
    @SerializedName("sl")
    @Expose
    private boolean showLabel;
    @SerializedName("rlsm")
    @Expose
    private int layoutMode;
    @SerializedName("rbgs")
    @Expose
    private int bgMode;
    @SerializedName("so")
    @Expose
    private int scrollOrientation;
    @SerializedName("o_b")
    @Expose
    private int opacity;

    public ReaderSettingsBean() {
        this.layoutMode = -1;
        this.bgMode = 1;
        this.scrollOrientation = -1;
        this.opacity = 0;
    }

    public int getBgMode() {
        return bgMode;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Maps the background mode to a theme style; any mode other than the four constants, including
     * an unexpected stored value, gets the default light theme.
     */
    @StyleRes
    public int getThemeStyle() {
        switch (getBgMode()) {
            case ColorMode.BG_MODE_GRAY:
                return R.style.ReaderLightTheme_Gray;
            case ColorMode.BG_MODE_YELLOW:
                return R.style.ReaderLightTheme_Yellow;
            case ColorMode.BG_MODE_GREEN:
                return R.style.ReaderLightTheme_Green;
            case ColorMode.BG_MODE_NIGHT:
                return R.style.ReaderNightTheme_Night;
            default:
                return R.style.ReaderLightTheme_Default;
        }
    }

    public int getScrollOrientation() {
        return this.scrollOrientation;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public boolean isShowLabel() {
        return showLabel;
    }
}
