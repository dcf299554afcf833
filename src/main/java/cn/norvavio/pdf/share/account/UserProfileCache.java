/*
 * Lazily creates one cache that reads a profile from a JSON file in the app's config directory
 * when it is constructed, and keeps it for later getProfile calls. The file is created empty on
 * first use, and if nothing could be read the profile stays null.
 */
package cn.norvavio.pdf.share.account;

import app.io.FileUtils;
import app.io.JsonFileStore;

import cn.norvavio.pdf.share.common.environment.AppEnvironment;

import java.io.File;
import java.io.IOException;

public class UserProfileCache {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile UserProfileCache instance;
    private UserProfile profile;

    private UserProfileCache() {
        if (profile == null) {
            synchronized (UserProfileCache.class) {
                String path = resolveConfigPath();
                UserProfile loaded = JsonFileStore.readJson(path, UserProfile.class);
                if (loaded != null) {
                    profile = loaded;
                }
            }
        }
    }

    public static UserProfileCache getInstance() {
        if (UserProfileCache.instance == null) {
            synchronized (UserProfileCache.class) {
                if (UserProfileCache.instance == null) {
                    UserProfileCache.instance = new UserProfileCache();
                }
            }
        }
        return UserProfileCache.instance;
    }

    /**
     * Creates the config directory and an empty user_config file when they are missing, and
     * returns the file's absolute path; if creating the file throws, an empty path is returned
     * instead.
     */
    private String resolveConfigPath() {
        String path = AppEnvironment.getInstance().getPaths().getConfigDir();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File profileFile = new File(dir.getAbsolutePath() + "/user_config");
        if (!profileFile.exists()) {
            try {
                FileUtils.createFile(profileFile.getAbsolutePath(), false);
                return profileFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return profileFile.getAbsolutePath();
        }
    }

    public UserProfile getProfile() {
        return profile;
    }
}
