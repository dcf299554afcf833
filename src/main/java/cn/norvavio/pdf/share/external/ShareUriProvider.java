package cn.norvavio.pdf.share.external;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import cn.norvavio.pdf.share.ui.widgets.sharing.util.FileProviderHelper;

/**
 * Content Uri text under which a local file can be handed to other apps.
 */
public class ShareUriProvider {

    /** The file's content Uri as text, or "" when the file cannot be shared. */
    public static String getUriString(Context context, String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        try {
            Uri uri = FileProviderHelper.getUriForFile(context, file);
            return uri == null ? "" : uri.toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
