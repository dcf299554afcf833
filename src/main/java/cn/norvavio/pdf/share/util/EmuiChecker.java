/*
 * Reports whether the EMUI version system property is non-empty, reading it once and caching the
 * answer in a static Boolean.
 */
package cn.norvavio.pdf.share.util;

import android.text.TextUtils;

public class EmuiChecker {
    private static Boolean emuiCache = null;

    public static boolean isEmui() {
        if (emuiCache == null) {
            final String emuiVersion = SystemUtils.getSystemProperty("ro.build.version.emui", "");
            emuiCache = !TextUtils.isEmpty(emuiVersion);
        }
        return emuiCache;
    }
}
