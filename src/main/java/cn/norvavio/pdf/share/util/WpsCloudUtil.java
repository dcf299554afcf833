package cn.norvavio.pdf.share.util;

import cn.norvavio.pdf.share.CloudPrefs;

/**
 * Whether the account's own cloud storage can be used.
 */
public class WpsCloudUtil {

    /** The cloud needs a signed-in account with a cloud group. */
    public static boolean isAvailable() {
        CloudPrefs prefs = CloudPrefs.getInstance();
        return ActivityLauncher.isLoggedIn() && !android.text.TextUtils.isEmpty(prefs.getCloudGroupInfo());
    }
}
