/*
 * Lazily creates one process-wide holder of the private kai_shared preferences file, using
 * double-checked locking on a volatile field. The first getInstance call needs
 * Initializer.getContext() to return a usable context.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.Initializer;

public class SharedPrefsManager {
    private static volatile SharedPrefsManager instance;
    private SharedPreferences prefs;

    private SharedPrefsManager() {
        prefs = Initializer.getContext().getSharedPreferences("kai_shared", Context.MODE_PRIVATE);
    }

    public static SharedPrefsManager getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsManager.class) {
                if (instance == null) {
                    instance = new SharedPrefsManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
