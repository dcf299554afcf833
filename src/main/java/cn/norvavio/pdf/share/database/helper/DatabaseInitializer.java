package cn.norvavio.pdf.share.database.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cn.norvavio.pdf.share.database.settings.UserSettings;

/**
 * Readiness checks of the app's document and label data.
 */
public class DatabaseInitializer {

    /** Storage can be written, so documents can be scanned and saved. */
    public static boolean hasWritePermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The label database is in use (labels switched on and storage writable). */
    public static boolean isInitialized(Context context) {
        return context != null && UserSettings.isLabelEnabled(context) && hasWritePermissions(context);
    }

    public static boolean isGestureEnabled(Context context) {
        return UserSettings.isGestureEnabled(context);
    }
}
