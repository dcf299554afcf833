package cn.norvavio.pdf.document.file;

import android.content.Context;

import java.io.File;

/**
 * Tells whether a listed file may be acted on from the lists (shared, renamed, deleted).
 */
public class FileAccessChecker {

    /**
     * A file that is gone or cannot be read is restricted, as is anything inside the app's own
     * private data.
     */
    public static boolean isRestricted(Context context, File file) {
        if (file == null || !file.exists() || !file.canRead()) {
            return true;
        }
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && file.getAbsolutePath().startsWith(dataDir);
    }
}
