package cn.norvavio.pdf.reader.reader.orientation;

import android.content.SharedPreferences;

/**
 * Screen orientation the user locked in the reader settings. A negative orientation means none was
 * stored.
 */
public class ReaderOrientationConfig {

    static final String KEY_LOCKED = "orientation_locked";
    static final String KEY_ORIENTATION = "orientation";

    private final SharedPreferences prefs;
    private boolean needRestore;

    public ReaderOrientationConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isOrientationLocked() {
        return prefs.getBoolean(KEY_LOCKED, false);
    }

    public int getOrientation() {
        return prefs.getInt(KEY_ORIENTATION, -1);
    }

    public void save(int orientation, boolean locked) {
        prefs.edit().putInt(KEY_ORIENTATION, orientation).putBoolean(KEY_LOCKED, locked).apply();
    }

    /**
     * Set when the reader stops, so the stored orientation is applied again on return.
     */
    public void setNeedRestore(boolean needRestore) {
        this.needRestore = needRestore;
    }

    public boolean isNeedRestore() {
        return needRestore;
    }
}
