package cn.norvavio.pdf.share.storage;

import android.content.Context;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.LanguageMapper;

import java.io.File;

public class StorageLocations {

    public static boolean useExternalStorage = true;

    /** Whether a PIN protects the forms; set from the settings screen. */
    public static boolean picCodeEnabled;

    static {
        // Called for its side effect of creating the directory
        ShareApplication.getInstance().getExternalFilesDir("sign_pic");
    }

    /**
     * getExternalFilesDir may return null when external storage is unavailable, so this can be
     * null.
     */
    public static final File signPointsDir =
            ShareApplication.getInstance().getExternalFilesDir("sign_points");

    public static final String[] mountPrefixes = {"/mnt/", "/emmc/"};
    /**
     * Cached value looked up from the app language string
     */
    private static String cachedFolderName;

    public static String getLocalizedFolderName(Context context) {
        // The first result is kept for the process lifetime, so later locale changes are not
        // picked up. A null lookup is not cached and is retried on the next call.
        if (cachedFolderName != null) {
            return cachedFolderName;
        }

        String language = context.getString(R.string.public_app_language);
        LanguageMapper.LanguageKey storageKey = LanguageMapper.toKey(language);
        cachedFolderName = LanguageMapper.names.get(storageKey);
        return cachedFolderName;
    }

}
