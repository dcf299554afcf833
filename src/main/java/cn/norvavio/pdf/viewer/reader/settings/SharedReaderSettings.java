/*
 * Keeps the reader settings in one static bean shared by every instance, loaded from the JSON
 * settings file the first time an instance is built. The getters read that bean, setOpacity
 * changes it only in memory, and commit(true) from the base class writes it back with Gson and
 * then reloads it.
 */
package cn.norvavio.pdf.viewer.reader.settings;

import android.support.annotation.StyleRes;

import app.io.FileUtils;
import app.io.JsonFileStore;

import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.viewer.reader.settings.bean.ReaderSettingsBean;

import com.google.gson.Gson;

final class SharedReaderSettings extends ReaderSettings {
    private static ReaderSettingsBean settings;

    /**
     * Double-checked under the class lock: a thread that waited on the lock may also read the
     * file, but only the first result is kept.
     */
    SharedReaderSettings() {
        if (settings == null) {
            synchronized (SharedReaderSettings.class) {
                ReaderSettingsBean settingsData = readSettings();

                if (settings == null) {
                    settings = settingsData;
                }
            }
        }

    }

    /**
     * A null result from the store yields a fresh bean with the constructor defaults.
     */
    private static ReaderSettingsBean readSettings() {
        ReaderSettingsBean settingsData = JsonFileStore.readJson(AppEnvironment.getInstance().getStorage().getSettingsPath(), ReaderSettingsBean.class);
        if (settingsData == null) {
            settingsData = new ReaderSettingsBean();
        }
        return settingsData;
    }

    @Override
    protected void reset() {
        // Reloads the shared bean from the settings file, so existing instances keep a usable bean.
        settings = readSettings();
    }

    @Override
    public void setOpacity(int opacity) {
        settings.setOpacity(opacity);
    }

    @Override
    public ColorMode getBackground() {
        return ColorMode.getBGFromMode(this.getBgMode());
    }

    @Override
    public int getBgMode() {
        return settings.getBgMode();
    }

    @Override
    @StyleRes
    public int getThemeStyle() {
        return settings.getThemeStyle();
    }

    @Override
    public int getLayoutMode() {
        return settings.getLayoutMode();
    }

    @Override
    public int getOpacity() {
        return settings.getOpacity();
    }

    @Override
    public boolean isShowLabel() {
        return settings.isShowLabel();
    }

    @Override
    public int getScrollOrientation() {
        return settings.getScrollOrientation();
    }

    @Override
    protected boolean save() {
        // A plain Gson honours @SerializedName but not @Expose filtering, so every field is
        // written; the result of the file write is returned.
        return FileUtils.writeString(AppEnvironment.getInstance().getStorage().getSettingsPath(), (new Gson()).toJson(settings));
    }
}
