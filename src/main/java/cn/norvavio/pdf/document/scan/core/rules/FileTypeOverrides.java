package cn.norvavio.pdf.document.scan.core.rules;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * Directories the scan treats specially, by absolute path: 0 is scanned first, 1 is never
 * entered, 2 is scanned last (and skipped by the plain root scan).
 */
public class FileTypeOverrides {
    private static HashMap<String, Integer> overrides;

    public static synchronized HashMap<String, Integer> getOverrides() {
        if (overrides == null) {
            overrides = new HashMap<>();
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Other apps' private data is large and rarely holds documents.
            overrides.put(root + File.separator + "Android" + File.separator + "data", 2);
            overrides.put(root + File.separator + "Android" + File.separator + "obb", 1);
        }
        return overrides;
    }
}
