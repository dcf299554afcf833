package cn.norvavio.pdf.share.common.environment;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.storage.FilePaths;

/**
 * Where the app keeps its files, and which storage volumes the device has. Directory paths end
 * with a separator, so a file name can be appended directly.
 */
public class AppEnvironment {
    private static volatile AppEnvironment instance;
    private final Context context;
    private final Paths paths;

    private AppEnvironment(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.paths = new Paths(this.context);
    }

    public static AppEnvironment getInstance() {
        return getInstance(ShareApplication.getInstance());
    }

    public static AppEnvironment getInstance(Context context) {
        if (instance == null) {
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment(context);
                }
            }
        }
        return instance;
    }

    /** Creates the app's private directories. */
    public void init() {
        mkdirs(paths.getDataDir());
        mkdirs(paths.getConfigDir());
        mkdirs(paths.getCacheDir());
        mkdirs(paths.getDirectory());
    }

    /** Root of the shared storage that the phone browser starts from. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getInternalStoragePath() {
        return getRootPath();
    }

    /** The app's own folder on shared storage. */
    public String getDefaultRootPath() {
        return FilePaths.appRootDir;
    }

    /**
     * Roots of removable volumes (SD cards, USB drives), found from the app's external files
     * directories on every volume. Never null; empty when the device has only its own storage.
     */
    public List<String> getExternalStoragePaths() {
        List<String> result = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return result;
        }
        String primary = new File(getRootPath()).getAbsolutePath();
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int end = path.indexOf("/Android/data");
            String root = end > 0 ? path.substring(0, end) : path;
            if (!root.equals(primary) && !result.contains(root)) {
                result.add(root);
            }
        }
        return result;
    }

    public List<String> getExternalVolumes() {
        return getExternalStoragePaths();
    }

    public List<String> getStoragePaths() {
        return getExternalStoragePaths();
    }

    public List<String> getSdcardPaths() {
        return getExternalStoragePaths();
    }

    public List<String> getStorageRoots() {
        return getExternalStoragePaths();
    }

    public File getCacheDirectory() {
        return new File(paths.getCacheDir());
    }

    public Paths getPaths() {
        return paths;
    }

    public Paths getStorage() {
        return paths;
    }

    public Paths getStorageConfig() {
        return paths;
    }

    public Paths getConfig() {
        return paths;
    }

    private static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The app's directories.
     */
    public static class Paths {
        private final Context context;

        Paths(Context context) {
            this.context = context;
        }

        /** The app's folder on shared storage, where templates are kept. */
        public String getRootPath() {
            return FilePaths.appRootDir + File.separator;
        }

        /** Default folder for filled forms. */
        public String getFillDefaultDir() {
            return FilePaths.appRootDir;
        }

        /** Private data directory. */
        public String getDataDir() {
            return context.getFilesDir().getAbsolutePath() + File.separator;
        }

        public String getConfigDir() {
            return getDataDir() + "config" + File.separator;
        }

        /** Downloads (fonts and other packages) land here. */
        public String getDirectory() {
            return getDataDir() + "download" + File.separator;
        }

        /** Kept apart from the disk cache, where each open document has a folder named by its path's hash. */
        public String getCacheDir() {
            return getDataDir() + "cache" + File.separator;
        }

        public String getCacheDirPath() {
            return getCacheDir();
        }

        public String getSettingsPath() {
            return getConfigDir() + "reader_settings.json";
        }

        /** Public download folder, where files received from other apps arrive. */
        public String getInboxPath() {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            return downloads == null ? null : downloads.getAbsolutePath();
        }
    }
}
