/*
 * File helpers for saving PDFs. A default save location is stored in preferences as Gson JSON and
 * read back. Collision-free names are built by trying name, then name(1), name(2) and so on in a
 * directory. There is also a check for paths outside external storage.
 */
package cn.norvavio.pdf.share.file;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.PreferenceUtils;

import com.google.gson.Gson;

import java.io.File;

public class FileUtils {
    private static final String KEY_DEFAULT_PATH = "default_path_key";


    public static SavePath getDefaultPath() {
        // An empty stored value means no default was saved, and the method returns null.
        String savePathString = PreferenceUtils.getPreference(KEY_DEFAULT_PATH, "");
        if (TextUtils.isEmpty(savePathString)) {
            return null;
        } else {
            return new Gson().fromJson(savePathString, SavePath.class);
        }
    }

    /**
     * Cuts at the last dot: "report.tar.gz" gives "report.tar", "notes" stays "notes", ".hidden"
     * gives "". Null and "" are returned as given.
     */
    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length()) {
                return filename.substring(0, index);
            }
        }

        return filename;
    }

    /**
     * Drops the text after the last dot and adds the index: ("a.pdf", 2) gives "a(2)". fileName
     * must not be null.
     */
    public static String appendIndex(String fileName, int index) {
        int dot = fileName.lastIndexOf(".");
        return (dot > -1 ? fileName.substring(0, dot) : fileName) + "(" + index + ")";
    }

    /**
     * Returns a base name with no extension that is free as a .pdf in directory. Example: a.pdf
     * and a(1).pdf exist and fileName is "/x/a.docx". "a" is taken, so index 1 is tried, then
     * index 2, which gives "a(2)". The loop runs until a free name is found.
     */
    public static String uniqueName(String fileName, String directory) {
        File file = new File(fileName);
        String destName = stripExtension(file.getName());
        File pdfFile = new File(directory, destName + ".pdf");
        if (pdfFile.exists()) {
            int index = 1;
            while (true) {
                destName = appendIndex(file.getName(), index);
                pdfFile = new File(directory, destName + ".pdf");
                if (!pdfFile.exists()) {
                    break;
                }
                index++;
            }
        }
        return destName;
    }

    public static void saveDefaultPath(SavePath savePath) {
        PreferenceUtils.putPreference(KEY_DEFAULT_PATH, new Gson().toJson(savePath));
    }

    /**
     * Always false below Lollipop. From Lollipop on, it is true for paths that do not start with
     * the external storage root.
     */
    public static boolean isOutsideExternalStorage(String path) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());

    }

    /**
     * Same result as uniqueName.
     */
    public static String buildUniqueName(String fileName, String directory) {
        return uniqueName(fileName, directory);
    }
}
