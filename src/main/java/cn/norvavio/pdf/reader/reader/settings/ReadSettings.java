package cn.norvavio.pdf.reader.reader.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import cn.norvavio.pdf.reader.reader.orientation.ReaderOrientationConfig;

/**
 * Stored reading preferences: background, line spacing, text level, brightness, last read mode,
 * orientation and the open drawer tab.
 */
public class ReadSettings {

    /** Text levels run from 0 to MAX_TEXT_LEVEL. */
    public static final int MAX_TEXT_LEVEL = 6;

    private final SharedPreferences prefs;
    private final ReaderOrientationConfig orientationConfig;

    public ReadSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        this.orientationConfig = new ReaderOrientationConfig(prefs);
    }

    public ReaderOrientationConfig getOrientationConfig() {
        return orientationConfig;
    }

    /** Background mode: 1 white, 2 gray, 4 yellow, 8 green, 16 brown. */
    public int getBgMode() {
        return prefs.getInt("bg_mode", 1);
    }

    public void setBgMode(int bgMode) {
        prefs.edit().putInt("bg_mode", bgMode).apply();
    }

    /** Line spacing: 1 small, 2 medium, 4 large. */
    public int getLineSpacing() {
        return prefs.getInt("line_spacing", 2);
    }

    public void setLineSpacing(int spacing) {
        prefs.edit().putInt("line_spacing", spacing).apply();
    }

    public int getTextLevel() {
        return prefs.getInt("text_level", MAX_TEXT_LEVEL / 2);
    }

    public void setTextLevel(int level) {
        prefs.edit().putInt("text_level", Math.max(0, Math.min(MAX_TEXT_LEVEL, level))).apply();
    }

    public boolean isAtMaxLevel() {
        return getTextLevel() >= MAX_TEXT_LEVEL;
    }

    public boolean isAtMinLevel() {
        return getTextLevel() <= 0;
    }

    /**
     * The stored brightness (0-255), or the system brightness when none was stored, or -1 when
     * neither can be read.
     */
    public int getBrightness(Context context) {
        int stored = prefs.getInt("brightness", -1);
        if (stored >= 0) {
            return stored;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return -1;
        }
    }

    /** A negative value means "follow the system". */
    public void setBrightness(int brightness) {
        prefs.edit().putInt("brightness", brightness).apply();
    }

    public int getStoredBrightness() {
        return prefs.getInt("brightness", -1);
    }

    /** The mode to return to when leaving reflow; -1 when none. */
    public int getLastMode() {
        return prefs.getInt("last_mode", -1);
    }

    public void setLastMode(int mode) {
        prefs.edit().putInt("last_mode", mode).apply();
    }

    /** True stores page (flip) mode, false continuous scrolling. */
    public void saveMode(boolean pageMode) {
        prefs.edit().putBoolean("page_mode", pageMode).apply();
    }

    public boolean isPageMode() {
        return prefs.getBoolean("page_mode", false);
    }

    public void saveOrientation(int orientation, boolean locked) {
        orientationConfig.save(orientation, locked);
    }

    public boolean isLandscapeLocked() {
        return orientationConfig.isOrientationLocked();
    }

    /** 0 the outline tab, 1 the bookmark tab. */
    public int getDrawerTab() {
        return prefs.getInt("drawer_tab", 0);
    }

    public void setDrawerTab(int tab) {
        prefs.edit().putInt("drawer_tab", tab).apply();
    }
}
