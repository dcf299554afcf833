/*
 * Counts in private shared preferences how often the save-file trial offer was shown, and stores
 * when it was last shown.
 */
package cn.norvavio.pdf.pay.view.editor.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.share.ShareApplication;

/**
 * Remembers how often and when the save-file trial offer was shown.
 */
public class FileSaveTrialTracker {

    private static final String PREFS = "file_save_trial";
    private static final String KEY_COUNT = "shown_count";
    private static final String KEY_TIME = "last_shown_time";

    private static FileSaveTrialTracker instance;

    private final SharedPreferences prefs;

    private FileSaveTrialTracker() {
        prefs = ShareApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FileSaveTrialTracker getInstance() {
        if (instance == null) {
            instance = new FileSaveTrialTracker();
        }
        return instance;
    }

    /**
     * The count starts from 0 when absent, and the time is in epoch milliseconds; apply writes
     * both to disk in the background.
     */
    public void recordShown() {
        prefs.edit()
                .putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1)
                .putLong(KEY_TIME, System.currentTimeMillis())
                .apply();
    }
}
