/*
 * Abstract reader settings with getters and setOpacity. commit(true) saves and then calls reset()
 * to reload, and create() returns the file-backed SharedReaderSettings.
 */
package cn.norvavio.pdf.viewer.reader.settings;

import android.support.annotation.StyleRes;

import cn.norvavio.moffice.pdf.core.theme.ColorMode;

public abstract class ReaderSettings {
    protected abstract boolean save();

    public abstract void setOpacity(int opacity);

    public abstract ColorMode getBackground();

    public abstract int getBgMode();

    @StyleRes
    public abstract int getThemeStyle();

    public abstract int getLayoutMode();

    public abstract int getOpacity();

    public abstract boolean isShowLabel();

    public abstract int getScrollOrientation();

    protected abstract void reset();

    /**
     * reset() runs only after a successful save; commit(false) does nothing.
     */
    public void commit(boolean shouldSave) {
        if (shouldSave && save()) {
            reset();
        }
    }

    public static ReaderSettings create() {
        return new SharedReaderSettings();
    }
}
