/*
 * Holds the scanner's shared state: found file paths per type, extension sets per type, and the
 * modification time of each visited directory. The path map and the directory times each have
 * their own lock object, because ScanTask threads write to both at the same time. Path getters
 * return cloned sets, so later scanning does not change what a caller holds. The path map is
 * created on first use with types 0 to 7 and then filled from the saved snapshots through
 * restore().
 */
package cn.norvavio.pdf.document.scan.engine;

import android.util.SparseArray;

import cn.norvavio.pdf.document.scan.core.cache.DirCacheSnapshot;
import cn.norvavio.pdf.document.scan.core.cache.PathCacheSnapshot;
import cn.norvavio.pdf.document.scan.core.cache.ScanCacheStore;
import cn.norvavio.pdf.document.scan.formats.DefaultScanPaths;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class ScanCache {

    private SparseArray<HashSet<String>> pathsByType;
    private SparseArray<HashSet<String>> savedPaths;
    private HashMap<String, Long> dirTimes;

    private Object pathsLock = new Object();
    private Object dirTimesLock = new Object();

    public ScanCache() {
        this.dirTimes = null;
    }

    /**
     * Each set is cloned while holding that set's own monitor, so the returned map shares no set
     * with the source.
     */
    private HashMap<Integer, HashSet<String>> toHashMap(SparseArray<HashSet<String>> paths) {
        HashMap<Integer, HashSet<String>> ret = null;
        if (paths != null) {
            ret = new HashMap<>(paths.size());
            for (int i = 0; i < paths.size(); i++) {
                int type = paths.keyAt(i);
                HashSet<String> values = paths.valueAt(i);
                synchronized (values) {
                    ret.put(type, (HashSet<String>) values.clone());
                }
            }
        }
        return ret;
    }

    private boolean isPoolEmpty(DirCacheSnapshot dirCacheSnapshot, PathCacheSnapshot pathCacheSnapshot) {
        return dirCacheSnapshot == null
                || dirCacheSnapshot.mCacheDirPool == null
                || dirCacheSnapshot.mCacheDirPool.size() == 0
                || pathCacheSnapshot == null
                || pathCacheSnapshot.mCachePathPool == null
                || pathCacheSnapshot.mCachePathPool.size() == 0;
    }

    /**
     * A null from returns to unchanged; a null to gets a new array. Values are cloned, so later
     * changes to the source sets do not reach to.
     */
    public SparseArray<HashSet<String>> copyFromMap(HashMap<Integer, HashSet<String>> from, SparseArray<HashSet<String>> to) {
        if (from == null)
            return to;
        if (to == null)
            to = new SparseArray<>(from.size());
        for (Integer type : from.keySet()) {
            HashSet<String> values = from.get(type);
            synchronized (values) {
                to.put(type, (HashSet<String>) values.clone());
            }
        }
        return to;
    }

    /**
     * Type 0 gives a new set joining types 1, 2, 3 and 4. Any other type needs its own set in the
     * map: when get returns null, the clone call throws a NullPointerException, unlike the varargs
     * overload, which skips missing types.
     */
    public HashSet<String> getPaths(int type) {
        HashSet<String> ret;
        synchronized (this.pathsLock) {
            if (type == 0) {
                HashSet<String> paths = new HashSet<>();
                for (int i = 0; i < getPathMap().size(); i++) {
                    int keyType = getPathMap().keyAt(i);
                    if (keyType == 1 || keyType == 2 || keyType == 3 || keyType == 4) {
                        paths.addAll((HashSet<String>) getPathMap().valueAt(i).clone());
                    }
                }
                ret = paths;
            } else {
                ret = (HashSet<String>) getPathMap().get(type).clone();
            }
        }
        return ret;
    }

    public HashSet<String> getPaths(int... types) {
        HashSet<String> ret;
        synchronized (this.pathsLock) {
            HashSet<String> paths = new HashSet<>();
            for (int type : types) {
                HashSet<String> typePaths = getPathMap().get(type);
                if (typePaths != null) {
                    paths.addAll((HashSet) typePaths.clone());
                }
            }
            ret = paths;
        }
        return ret;
    }

    public void removeMissingFiles() {
        // Iterates over a copy of a copy, so removing paths from the live sets under the lock does
        // not disturb the loop; the existence checks run outside the lock.
        SparseArray<HashSet<String>> paths = copyFromMap(copyPaths(), null);
        for (int i = 0;i < paths.size(); i++) {
            int type = paths.keyAt(i);
            for (String path : paths.valueAt(i)) {
                File f = new File(path);
                if (!f.exists()) {
                    synchronized (this.pathsLock) {
                        getPathMap().get(type).remove(path);
                    }
                }
            }
        }
    }

    public void addPath(int type, String path) {
        synchronized (this.pathsLock) {
            getPathMap().get(type).add(path);
        }
    }

    public void addFilePath(File file, int type) {
        synchronized (this.pathsLock) {
            getPathMap().get(type).add(file.getPath());
        }
    }

    public void removeDirTime(String path) {
        synchronized (this.dirTimesLock) {
            getDirTimes().remove(path);
        }
    }

    public void putDirTime(String path, Long time) {
        synchronized (this.dirTimesLock) {
            getDirTimes().put(path, time);
        }
    }

    /**
     * Replaces, not merges: entries missing from times are dropped.
     */
    public void setDirTimes(HashMap<String, Long> times) {
        synchronized (this.dirTimesLock) {
            getDirTimes().clear();
            getDirTimes().putAll(times);
        }
    }

    public HashMap<String, Long> getDirTimes() {
        if (this.dirTimes == null) {
            this.dirTimes = new HashMap<>();
        }
        return this.dirTimes;
    }

    public void setPaths(HashMap<Integer, HashSet<String>> paths) {
        synchronized (this.pathsLock) {
            // Clearing removes every type key, including the eight empty sets created in
            // getPathMap; afterwards the map holds exactly the snapshot's types, cloned.
            getPathMap().clear();
            copyFromMap(paths, getPathMap());
        }
    }

    public HashMap<Integer, HashSet<String>> copyPaths() {
        synchronized (this.pathsLock) {
            // The SparseArray clone is taken under the lock, and toHashMap then clones each set
            // under its own monitor.
            return toHashMap(getPathMap().clone());
        }
    }

    public SparseArray<HashSet<String>> getPathMap() {
        if (this.pathsByType == null) {
            this.pathsByType = new SparseArray<>();
            this.pathsByType.put(0, new HashSet<>());
            this.pathsByType.put(1, new HashSet<>());
            this.pathsByType.put(2, new HashSet<>());
            this.pathsByType.put(3, new HashSet<>());
            this.pathsByType.put(4, new HashSet<>());
            this.pathsByType.put(5, new HashSet<>());
            this.pathsByType.put(6, new HashSet<>());
            this.pathsByType.put(7, new HashSet<>());
            // restore reaches getPathMap again through setPaths; the field is already set by then,
            // so this block does not run twice.
            restore();
        }
        return this.pathsByType;
    }

    public HashMap<Integer, HashSet<String>> copySavedPaths() {
        return toHashMap(getSavedPathMap().clone());
    }

    public SparseArray<HashSet<String>> getSavedPathMap() {
        if (this.savedPaths == null) {
            // Loaded from the defaults only once; resetSavedPaths reloads them unconditionally.
            this.savedPaths = DefaultScanPaths.getDefaultPaths();
        }
        return this.savedPaths;
    }

    public void restore() {
        DirCacheSnapshot dirCacheSnapshot = ScanCacheStore.getDirSnapshot();
        PathCacheSnapshot pathCacheSnapshot = ScanCacheStore.getPathSnapshot();
        // Only loads when both snapshots hold data, so a partly saved cache leaves the empty sets
        // in place.
        if (!isPoolEmpty(dirCacheSnapshot, pathCacheSnapshot)) {
            setDirTimes(dirCacheSnapshot.mCacheDirPool);
            setPaths(pathCacheSnapshot.mCachePathPool);
        }
    }

    public SparseArray<HashSet<String>> resetSavedPaths() {
        this.savedPaths = DefaultScanPaths.getDefaultPaths();
        return this.savedPaths;
    }
}
