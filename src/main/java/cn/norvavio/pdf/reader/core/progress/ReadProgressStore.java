package cn.norvavio.pdf.reader.core.progress;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.reader.core.progress.model.ReadProgress;
import cn.norvavio.pdf.share.ShareApplication;

import com.google.gson.Gson;

/**
 * Keeps the reading progress of each document, keyed by its path.
 */
public class ReadProgressStore {

    private static final String PREFS = "pdf_read_progress";

    private static SharedPreferences prefs() {
        return ShareApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(String key, ReadProgress progress) {
        if (key == null || progress == null) {
            return;
        }
        prefs().edit().putString(key, new Gson().toJson(progress)).apply();
    }

    /**
     * Null when nothing was saved for the key or the stored text is unreadable.
     */
    public static ReadProgress load(String key) {
        if (key == null) {
            return null;
        }
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ReadProgress.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
