/*
 * Resolves the app's disk-cache and files directories once and hands out fixed subdirectory paths
 * under them. getInstance builds the single instance on first use. The bmp, log and pic getters
 * create their folder if it is missing, then return a path that ends in a slash. getCacheDir and
 * getCachePath only build strings and never touch the disk.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;

import app.io.FileUtils;

import java.io.File;
import java.util.HashMap;

public class AppDirs {
    private static AppDirs sInstance;
    private static HashMap<String, String> sPathCache = new HashMap();
    private final String mCacheDir;
    private final String mLogDir;

    private AppDirs(String cacheDir, String logDir) {
        this.mCacheDir = cacheDir;
        this.mLogDir = logDir;
    }

    /**
     * Double-checked locking means only the first call's context picks the directories; contexts
     * passed on later calls are ignored.
     */
    public static AppDirs getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDirs.class) {
                if (sInstance == null) {
                    init(context);
                }
            }
        }
        return sInstance;
    }

    private void ensureDir(String path) {
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
    }

    private static void init(Context context) {
        File cacheDir = FileUtils.getDiskCacheDir(context);
        File logDir = FileUtils.getFilesDirectory(context);
        sInstance = new AppDirs(cacheDir.getAbsolutePath(), logDir.getAbsolutePath());
    }

    public String getCacheDir() {
        return this.mCacheDir;
    }

    public String getBmpDir() {
        ensureDir(this.mCacheDir + "/bmp/");
        return this.mCacheDir + "/bmp/";
    }

    /**
     * Log files live under the files directory rather than the cache, e.g. "<files>/log/".
     */
    public String getLogDir() {
        ensureDir(this.mLogDir + "/log/");
        return this.mLogDir + "/log/";
    }

    /**
     * The cache directory with a trailing slash.
     */
    public String getCachePath() {
        return this.mCacheDir + "/";
    }

    /**
     * Directory for pictures generated from documents; created on each call, ends with a slash.
     */
    public String getDirectory() {
        ensureDir(this.mCacheDir + "/pic/");
        return this.mCacheDir + "/pic/";
    }
}
