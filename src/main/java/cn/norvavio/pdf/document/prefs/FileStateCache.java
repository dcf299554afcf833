package cn.norvavio.pdf.document.prefs;

import android.content.SharedPreferences;

import cn.norvavio.pdf.document.common.db.persistence.CloudPreferences;
import cn.norvavio.pdf.share.ShareApplication;

/**
 * Per-file state kept by path. A file that is deleted or renamed drops its entry.
 */
public class FileStateCache {
    private static FileStateCache instance;

    private FileStateCache() {
    }

    public static synchronized FileStateCache getInstance() {
        if (instance == null) {
            instance = new FileStateCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CloudPreferences.open(ShareApplication.getInstance(), "file_state_cache");
    }

    public void remove(String path) {
        prefs().edit().remove(path).apply();
    }
}
