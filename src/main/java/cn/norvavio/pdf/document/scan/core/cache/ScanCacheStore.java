/*
 * Persists the three scan snapshots (directory times, found paths and extension sets) as
 * Java-serialized objects, one file each, in a folder under the app's files directory. Each typed
 * getter casts whatever read returns, and each save goes through write. read and write are both
 * static synchronized, so they share the class lock and never overlap within this process.
 */
package cn.norvavio.pdf.document.scan.core.cache;

import android.util.Log;

import cn.norvavio.pdf.share.ShareApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves the scan snapshots as serialized files in the app's files directory ("scan_cache"). A
 * missing or unreadable file reads as null.
 */
public class ScanCacheStore {
    private static final String TAG = "ScanCacheStore";
    private static final String DIR = "scan_cache";
    private static final String DIR_FILE = "dir_pool";
    private static final String PATH_FILE = "path_pool";
    private static final String FORMAT_FILE = "format_regex";

    public static DirCacheSnapshot getDirSnapshot() {
        return (DirCacheSnapshot) read(DIR_FILE);
    }

    public static PathCacheSnapshot getPathSnapshot() {
        return (PathCacheSnapshot) read(PATH_FILE);
    }

    public static FormatRegexSnapshot getFormatSnapshot() {
        return (FormatRegexSnapshot) read(FORMAT_FILE);
    }

    public static void saveDirSnapshot(DirCacheSnapshot snapshot) {
        write(DIR_FILE, snapshot);
    }

    public static void savePathSnapshot(PathCacheSnapshot snapshot) {
        write(PATH_FILE, snapshot);
    }

    public static void saveFormatSnapshot(FormatRegexSnapshot snapshot) {
        write(FORMAT_FILE, snapshot);
    }

    private static File getFile(String name) {
        // Creates the folder on demand, so no setup call is needed before the first read or write.
        File dir = new File(ShareApplication.getInstance().getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private static synchronized Object read(String name) {
        File file = getFile(name);
        if (!file.exists()) {
            return null;
        }
        // Any failure while opening or deserializing the file, including a class change that no
        // longer matches the stream, is logged and returns null. Callers therefore treat a corrupt
        // file like a missing one.
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "read " + name + " failed", e);
            return null;
        }
    }

    /**
     * Writes to a temporary file first and renames it, so a reader never sees half a snapshot.
     */
    private static synchronized void write(String name, Serializable snapshot) {
        File file = getFile(name);
        // The temporary file sits next to the target, with .tmp appended, for example
        // scan_cache/dir_pool.tmp.
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(snapshot);
        } catch (Exception e) {
            Log.w(TAG, "write " + name + " failed", e);
            // A failed write removes the partial temporary file and leaves the existing snapshot
            // file untouched.
            tmp.delete();
            return;
        }
        // If the rename fails, the temporary file is dropped and the previous snapshot, if any,
        // stays in place.
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }
}
