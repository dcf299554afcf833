/*
 * Reads the radar scan roots and tips type from the server config loaded under FileRadarSettings'
 * source name. The "paths" extra is split into "package#app#path" entries, and only entries whose
 * folder exists under external storage are kept. A config is returned only when at least one such
 * entry survives.
 */
package cn.norvavio.pdf.document.fileradar;

import android.os.Environment;
import android.text.TextUtils;

import app.io.FileUtils;

import cn.norvavio.pdf.document.entites.ScanRootEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取配置中的path路径
 */
public class RadarPathConfig {

    public static class RadarConfig {
        public ScanRootEntry[] paths;
        public String tipsType;
    }

    public static RadarConfig getRadarConfig() {
        RadarConfig ret = null;
        ServerConfig.ServerResponse response = ServerConfig.load(FileRadarSettings.getRadarSourceName());
        // Status must be "on" and extras present, the same test FileRadarSettings uses for the
        // switch. A later duplicate key overwrites an earlier one.
        if (response != null && "on".equals(response.status)) {
            List<ServerConfig.Extra> extras = response.extras;
            if (extras != null) {
                RadarConfig config = new RadarConfig();
                for (int i = 0; i < extras.size(); ++i) {
                    ServerConfig.Extra e = extras.get(i);
                    if ("paths".equalsIgnoreCase(e.key)) {
                        config.paths = parseRadarPaths(e.value);
                    } else if ("tipsType".equalsIgnoreCase(e.key)) {
                        config.tipsType = e.value;
                    }
                }
                //paths不正常
                if (config.paths != null) {
                    ret = config;
                }
            }
        }
        return ret;
    }


    private static ScanRootEntry[] parseRadarPaths(String paths) {
        if (!TextUtils.isEmpty(paths)) {
            String tmpPaths;
            // 统一使用全角分号作为分隔符
            if (paths.contains(";")) {
                // ASCII ';' is normalised to the full-width '；', so either separator works. For
                // example "p#A#/Download;q#B#/Docs" splits into two entries.
                tmpPaths = paths.replace(";", "；");
            } else {
                tmpPaths = paths;
            }

            String[] ps = tmpPaths.split("；");
            if (ps.length >= 1) {
                List<ScanRootEntry> rootEntryList = new ArrayList<>();
                for (int i = 0; i < ps.length; ++i) {
                    String str = ps[i];
                    String[] text = str.split("#");
                    // An entry needs exactly three '#' parts, all non-empty. "p#A" or "p#A#/x#y"
                    // is skipped.
                    if (text != null && text.length == 3) {
                        String pkgName = text[0];
                        String appName = text[1];
                        String defaultPath = text[2];
                        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(defaultPath)) {
                            // defaultPath is appended directly to the external storage root, so it
                            // must start with a separator ("/Download" gives
                            // "<external>/Download"). Folders that do not exist are skipped.
                            if (FileUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + defaultPath)) {
                                rootEntryList.add(new ScanRootEntry(pkgName, appName, defaultPath));
                            }
                        }

                    }
                }
                // No surviving entry gives null rather than an empty array, which is what makes
                // getRadarConfig reject the config.
                if (!rootEntryList.isEmpty()) {
                    ScanRootEntry[] ret = new ScanRootEntry[rootEntryList.size()];
                    rootEntryList.toArray(ret);
                    return ret;
                }
            }
        }
        return null;
    }
}
