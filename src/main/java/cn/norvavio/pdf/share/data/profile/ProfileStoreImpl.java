/*
 * Reads and writes one UserProfile as a JSON string under a single preferences key. Both methods
 * synchronize on the shared instance, and getProfile never returns null.
 */
package cn.norvavio.pdf.share.data.profile;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.GsonHolder;

/**
 * Keeps the profile as JSON in the app's private preferences.
 */
public class ProfileStoreImpl implements ProfileStore {
    private static final String FILE_NAME = "fill_user_profile";
    private static final String KEY_PROFILE = "profile";
    private static final ProfileStoreImpl INSTANCE = new ProfileStoreImpl();

    public static ProfileStoreImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched from the application on each call instead of being kept in a field.
     */
    private SharedPreferences prefs() {
        return ShareApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized UserProfile getProfile() {
        UserProfile profile = GsonHolder.fromJson(prefs().getString(KEY_PROFILE, null), UserProfile.class);
        // A missing key, or a parse that yields null, gives a fresh empty profile that is not
        // stored until saveProfile is called with it.
        return profile != null ? profile : new UserProfile();
    }

    @Override
    public synchronized void saveProfile(UserProfile profile) {
        if (profile == null) {
            return;
        }
        // Null profiles were ignored above; apply updates the preferences in memory at once and
        // writes them to disk in the background.
        prefs().edit().putString(KEY_PROFILE, GsonHolder.toJson(profile)).apply();
    }
}
