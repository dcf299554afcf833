/*
 * Lists the primary storage root, then the root of each app files dir that getExternalFilesDirs
 * returns. It skips null entries and roots already listed.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Root paths of every mounted storage volume: the device's own storage first, then SD cards and
 * USB drives.
 */
public class VolumePathsUtil {

    public static ArrayList<String> getVolumePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                // E.g. "/storage/1234-5678/Android/data/app/files" cuts to "/storage/1234-5678"; a
                // path without the marker, or starting with it, stays whole.
                int end = path.indexOf("/Android/data");
                String root = end > 0 ? path.substring(0, end) : path;
                if (!paths.contains(root)) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }
}
