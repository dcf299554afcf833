/*
 * Keeps the logged-in user in memory and mirrors it as JSON in a file named user_login_config
 * under the app data directory. The single instance is created on the first getInstance call and
 * loads the file at that point. saveUser writes both copies and clearUser drops both.
 */
package cn.norvavio.pdf.login.session;

import app.io.FileUtils;
import app.io.JsonFileStore;

import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.observer.ObserverEvent;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class UserSessionManager {

    private ObserverEvent cachedUser;

    /**
     * private constructor
     */
    private UserSessionManager() {
        if (cachedUser == null) {
            synchronized (UserSessionManager.class) {
                // This runs once, when the holder class is initialised, and a null result leaves
                // no cached user.
                ObserverEvent user = JsonFileStore.readJson(getConfigPath(),
                        ObserverEvent.class);
                if (user != null) {
                    cachedUser = user;
                }
            }
        }
    }

    private boolean deleteLoginConfig() {
        // The boolean result of the delete is not used by clearUser.
        return FileUtils.deleteFileAtPath(AppEnvironment.getInstance().getPaths().getDataDir() + "/" + "user_login_config");
    }

    public static UserSessionManager getInstance() {
        return SingletonHolder.instance;
    }

    private String getConfigPath() {
        // Creates the data directory and an empty config file when they are missing, so callers
        // get the path of an existing file; on IOException an empty string is returned instead.
        File rootPath = new File(AppEnvironment.getInstance().getPaths().getDataDir());
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        File configFile = new File(rootPath.getAbsolutePath() + "/" + "user_login_config");
        if (!configFile.exists()) {
            try {
                FileUtils.createFile(configFile.getAbsolutePath(), false);
                return configFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return configFile.getAbsolutePath();
    }

    /**
     * clear user
     */
    public void clearUser() {
        // The memory copy is cleared whether or not the file delete succeeds.
        cachedUser = null;
        deleteLoginConfig();
    }

    /**
     * save user
     *
     * @param user to be save
     */
    public void saveUser(ObserverEvent user) {
        // A null user is ignored and the previous user stays in place; otherwise the memory copy
        // is replaced before the file is rewritten with Gson JSON.
        if (user != null) {
            cachedUser = user;
            String content = new Gson().toJson(user);
            FileUtils.writeString(getConfigPath(), content);
        }
    }

    /**
     * get save user
     *
     * @return if there is not save user , it will return null
     */
    public ObserverEvent getCachedUser() {
        return cachedUser;
    }


    /**
     * static INNER class, for singleton
     */
    private static final class SingletonHolder {
        /**
         * Class initialisation makes creation lazy and thread-safe without any locking in
         * getInstance.
         */
        private static final UserSessionManager instance = new UserSessionManager();
    }
}
