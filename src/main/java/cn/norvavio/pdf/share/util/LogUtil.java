package cn.norvavio.pdf.share.util;

import java.io.File;

/**
 * Where the app writes its log files: directory, file name prefix and the number of files kept.
 */
public class LogUtil {
    private static String logDir;
    private static String filePrefix;
    private static int maxFiles;

    /**
     * Creates the directory and drops the oldest files with the prefix beyond maxFiles.
     */
    public static synchronized void configure(String dir, String prefix, int maxFileCount) {
        logDir = dir;
        filePrefix = prefix;
        maxFiles = Math.max(1, maxFileCount);
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null || files.length <= maxFiles) {
            return;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        int kept = 0;
        for (File file : files) {
            if (!file.isFile() || !file.getName().startsWith(filePrefix)) {
                continue;
            }
            if (++kept > maxFiles) {
                file.delete();
            }
        }
    }
}
