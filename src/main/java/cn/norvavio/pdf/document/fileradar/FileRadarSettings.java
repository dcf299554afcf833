/*
 * Supplies the file radar's runtime switches. The source name is picked by app channel and is used
 * as the key for loading server config. The pause and one-shot ignore state is read from the
 * "file_radar_settings" preference store, and every failure counts as false. Radar is enabled only
 * when that server config says so.
 */
package cn.norvavio.pdf.document.fileradar;

import android.content.SharedPreferences;

import cn.norvavio.pdf.document.common.db.persistence.CloudPreferences;
import cn.norvavio.pdf.share.ShareApplication;

public class FileRadarSettings {
    public static String getRadarSourceName() {
        if (ShareApplication.getInstance().isChinaChannel()) {
            return "file_radar";
        } else {
            return "foreign_file_radar";
        }
    }

    /**
     * 是否需要忽略更新列表
     */
    public static boolean consumeIgnorePath(String path) {
        try {
            SharedPreferences sp = CloudPreferences.open(ShareApplication.getInstance(), "file_radar_settings");
            String str = sp.getString("ignore_file_path", null);
            if (str == null) {
                return false;
            }
            // The stored value is "<millis> <path>" split at the first space, so "5000
            // /sdcard/a.pdf" gives ts "5000" and filepath "/sdcard/a.pdf". If there is no space,
            // indexOf gives -1, substring throws, and the catch returns false.
            int idx = str.indexOf(" ");
            String ts = str.substring(0, idx);
            String filepath = str.substring(idx + 1);
            // The path is matched case-insensitively, and the ignore counts only if it was
            // recorded less than 30 000 ms ago.
            boolean match = path.equalsIgnoreCase(filepath)
                    && (System.currentTimeMillis() - Long.valueOf(ts)) < (30 * 1000); //定时30秒 ，more than 30 seconds .always add it
            if (match) {
                // Removing the key on a match makes the ignore one-shot, so a second call for the
                // same path returns false.
                CloudPreferences.open(ShareApplication.getInstance(), "file_radar_settings").edit().remove("ignore_file_path").apply();
            }
            return match;
        } catch (Throwable e) {
            //ignore
        }
        return false;
    }

    /**
     * 雷达是否暂停
     */
    public static boolean isRadarPaused() {
        boolean ret = false;
        try {
            SharedPreferences sp = CloudPreferences.open(ShareApplication.getInstance(), "file_radar_settings");
            // A missing key reads as 0, which is far in the past, so radar is not paused by
            // default.
            long start = sp.getLong("pause_file_radar", 0);
            // Math.abs makes a stored time up to 30 s in the future count as paused too, not only
            // one up to 30 s in the past.
            ret = Math.abs(System.currentTimeMillis() - start) < (30 * 1000); //30秒内停止掉
        } catch (Throwable e) {
            //ignore
        }
        return ret;
    }


    /**
     * 雷达开关
     */
    private static boolean isRadarOn() {
        ServerConfig.ServerResponse response = ServerConfig.load(getRadarSourceName());
        // Besides status "on", the extras list must be non-null, which matches what
        // RadarPathConfig needs before it builds a config.
        return response != null && "on".equals(response.status) && response.extras != null;
    }

    public static boolean isRadarEnabled() {
        return isRadarOn();
    }

}
