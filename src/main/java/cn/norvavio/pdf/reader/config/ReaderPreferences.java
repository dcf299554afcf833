/*
 * Reads the user's keep-screen-on setting and sets or clears the window flag to match. Calling
 * init again after the setting changes brings the window back in line.
 */
package cn.norvavio.pdf.reader.config;

import android.app.Activity;
import android.view.WindowManager;

import cn.norvavio.pdf.share.database.settings.UserSettings;

/**
 * Applies the user's general reader preferences to the reader window.
 */
public class ReaderPreferences {

    private static final ReaderPreferences INSTANCE = new ReaderPreferences();

    public static ReaderPreferences getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        if (UserSettings.isKeepScreenOn(activity.getApplicationContext())) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Clearing in the other branch undoes a flag set by an earlier call on the same
            // window.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
