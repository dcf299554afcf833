package cn.norvavio.pdf.share.ui.widgets.sharing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.norvavio.pdf.share.ShareApplication;

/**
 * Content Uris of the app's FileProvider (authority "package.fileProvider").
 */
public class FileProviderHelper {

    private static String authority(Context context) {
        return context.getPackageName() + ".fileProvider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }

    /**
     * Uri of the file for the app targetPackage, which is granted read access. A target that is
     * not a package name (e.g. "share_other") gets no grant; the share intent carries it then.
     */
    public static Uri getUriForFile(File file, String targetPackage) {
        Context context = ShareApplication.getInstance();
        Uri uri = getUriForFile(context, file);
        if (targetPackage != null && targetPackage.contains(".")) {
            try {
                context.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // The target cannot be granted; the intent flag still applies.
            }
        }
        return uri;
    }

    public static Uri getFileUri(File file, String targetPackage) {
        return getUriForFile(file, targetPackage);
    }
}
