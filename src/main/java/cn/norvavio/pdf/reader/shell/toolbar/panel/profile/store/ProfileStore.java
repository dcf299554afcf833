/*
 * Holds the single user profile in memory and saves it as JSON in a file named user_info_config
 * under the app cache directory. Construction reads that file first, then tries to import a copy
 * from the external cache directory, and otherwise starts with an empty profile. updateProfile
 * replaces the profile, saves it, and notifies the selection observable that PanelProfileVM
 * listens to.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store;

import app.io.FileUtils;
import app.io.JsonFileStore;

import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.UserProfile;
import cn.norvavio.pdf.share.ShareApplication;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class ProfileStore extends ProfileValue<UserProfile> {
    private UserProfile profileData;

    private ProfileStore() {
        UserProfile cache = JsonFileStore.readJson(getConfigPath(), UserProfile.class);
        if (cache == null) {
            cache = moveLegacyProfile();
        }
        // Together with the next check this keeps profileData non-null: an empty profile is used
        // when neither file yields one, and the loaded cache otherwise.
        if (cache == null) {
            profileData = new UserProfile();
        }
        if (profileData == null) {
            profileData = cache;
        }
    }

    /**
     * 获取用户信息配置路径
     */
    private String getConfigPath() {
        // Each call makes sure the file exists; an IOException is only printed, and the path is
        // still returned.
        File file = new File(ShareApplication.getInstance().getCacheDir(), "user_info_config");
        try {
            FileUtils.createFile(file.getAbsolutePath(), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 读取旧版本保存在外部缓存目录中的用户信息，转存到应用私有目录后删除旧文件
     */
    private UserProfile moveLegacyProfile() {
        File dir = ShareApplication.getInstance().getExternalCacheDir();
        if (dir == null) {
            return null;
        }
        File legacy = new File(dir, "user_info_config");
        if (!legacy.isFile()) {
            return null;
        }
        UserProfile profile = JsonFileStore.readJson(legacy.getAbsolutePath(), UserProfile.class);
        // The external file is deleted when it cannot be parsed or once its content has been
        // written to the internal path; if that write fails the file is kept, and the profile is
        // still returned.
        if (profile == null || FileUtils.writeString(getConfigPath(), new Gson().toJson(profile))) {
            legacy.delete();
        }
        return profile;
    }

    /**
     * Holder of the lazily created single instance.
     */
    private static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is accessed, so the file reads happen on the first
         * getInstance call.
         */
        private static ProfileStore instance = new ProfileStore();
    }

    private static ProfileStore sInstance;

    public static ProfileStore getInstance() {
        if (sInstance == null) {
            sInstance = InstanceHolder.instance;
        }
        return sInstance;
    }

    public UserProfile getProfile() {
        return profileData;
    }

    /**
     * 更新用户信息，写入文件并通知监听者
     */
    public void updateProfile(UserProfile profile) {
        // Null updates are ignored, which leaves both the saved file and the listeners untouched.
        if (profile != null) {
            this.profileData = profile;
            this.saveToFile();
            ObservableHub.getInstance().getSelectionObservable().notifySelection(profile);
        }
    }

    /**
     * 写入文件当中
     */
    protected boolean saveToFile() {
        // Returns the write result; updateProfile ignores it and notifies listeners either way.
        return FileUtils.writeString(getConfigPath(), new Gson().toJson(profileData));
    }
}
