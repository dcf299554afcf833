/*
 * Builds folder entries for each readable storage root the environment reports, and labels each
 * one as USB or SD card.
 */
package cn.norvavio.pdf.document.browser;

import android.content.Context;

import app.io.FileUtils;
import app.io.PathUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.data.local.db.entity.FileInfo;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 存储设备扫描
 */
public class StorageRoots extends FileItemUtil {
    public static ArrayList<FileInfo> listStorageRoots(Context context) {
        List<String> extSdcardPaths = AppEnvironment.getInstance().getStoragePaths();
        if (extSdcardPaths == null) {
            // A missing path list gives null; a list with no readable path gives an empty list.
            return null;
        }
        int size = extSdcardPaths.size();
        ArrayList<FileInfo> mounts = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String path = extSdcardPaths.get(i);
            if (FileUtils.isReadableFile(path)) {
                FileInfo root = new FileInfo();
                root.setName(PathUtils.getBaseName(path));
                root.setPath(path);
                // Ids are the original index plus 7, so skipped paths leave gaps. For example, if
                // the first path is unreadable, the second gets id 8.
                root.setId(i + 7);
                root.setFolder(true);
                if (isUsbPath(path)) {
                    // The label wraps the folder's base name: a USB root named "usb1" becomes the
                    // USB string followed by "(usb1)".
                    root.setName(context.getString(R.string.home_usb) + "(" + root.getName() + ")");
                } else {
                    root.setName(context.getString(R.string.home_sdcard) + "(" + root.getName() + ")");
                }
                root.setIconResId(R.drawable.ic_launcher_foreground);
                mounts.add(root);
            }
        }
        return mounts;
    }

    private static boolean isUsbPath(String path) {
        // Matches "usb" anywhere in the path, in any letter case.
        return Pattern.compile("usb", Pattern.CASE_INSENSITIVE).matcher(path).find();
    }
}
