/*
 * Walks storage directories and sorts files into per-type path sets held in a ScanCache, choosing
 * the type by matching the file extension against the cache's per-type extension sets. scan() does
 * a full walk, while refreshCache() reuses recorded directory modification times and re-lists only
 * directories whose time changed, plus roots never recorded. Every walk goes through
 * scanDirectoryParallel, which uses a ForkJoinPool of ScanTask on API 21 and later and an explicit
 * stack below that; both record each visited directory's time. loadCache decides which of the two
 * modes applies, and saveCache afterwards persists directory times, found paths and extension
 * sets.
 */
package cn.norvavio.pdf.document.scan.engine;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;

import app.io.PathUtils;

import cn.norvavio.pdf.document.scan.core.cache.DirCacheSnapshot;
import cn.norvavio.pdf.document.scan.core.cache.FormatRegexSnapshot;
import cn.norvavio.pdf.document.scan.core.cache.PathCacheSnapshot;
import cn.norvavio.pdf.document.scan.core.cache.ScanCacheStore;
import cn.norvavio.pdf.document.scan.core.rules.FileTypeOverrides;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

public class FileScanner {

    private ScanCache cache = new ScanCache();

    /**
     * Depth-first walk without recursion. Names starting with "." are skipped. A subdirectory with
     * override 1 is never entered; when add is false, any subdirectory with an override is skipped
     * as well, so only directories without one are entered.
     */
    private void scanDirectory(File file, boolean add, boolean picture) {
        Stack<File> stack = new Stack<>();
        stack.add(file);
        while (stack.size() > 0) {
            File f = stack.pop();
            cache.putDirTime(f.getPath(), f.lastModified());
            String[] fileNames = f.list();
            if (fileNames != null) {
                File fileObj = null;
                for (String fileName : fileNames) {
                    if (!fileName.startsWith("."))
                        if ((fileObj = new File(f, fileName)).isDirectory()) {
                            Integer fileType = FileTypeOverrides.getOverrides().get(fileObj.getAbsolutePath());
                            if ((fileType == null || fileType != 1) && (add || fileType == null)) {
                                stack.push(fileObj);
                            }
                        } else {
                            classifyFile(fileObj, fileName, picture);
                        }
                }
            }
        }
    }

    /**
     * The inbox is scanned first. A root is skipped when it lies inside the inbox. For example,
     * the inbox itself, which getSearchRoots also returns, is not scanned twice.
     */
    private void scanRoots(boolean add, boolean picture) {
        Stack<File> searchRoots = getSearchRoots();
        String inboxPath = AppEnvironment.getInstance().getStorageConfig().getInboxPath();
        if (inboxPath != null) {
            scanDirectoryParallel(new File(inboxPath), add, picture);
        }
        for (File root : searchRoots) {
            if (inboxPath == null || !root.getAbsolutePath().contains(inboxPath)) {
                scanDirectoryParallel(root, add, picture);
            }
        }
    }

    /**
     * Only keys present in local are checked, so extra keys in savedPaths do not count as a
     * change. Example: local {1: {pdf}} against saved {1: {pdf}, 2: {doc}} returns false.
     */
    private boolean isChanged(SparseArray<HashSet<String>> local, SparseArray<HashSet<String>> savedPaths) {
        if (local == savedPaths)
            return false;
        if (local == null || savedPaths == null)
            return true;
        for (int i = 0; i < local.size(); i++) {
            int key = local.keyAt(i);
            if (!local.valueAt(i).equals(savedPaths.get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either snapshot is missing or holds nothing, which makes loadCache request a full
     * scan.
     */
    private boolean isPoolEmpty(DirCacheSnapshot dirCacheSnapshot, PathCacheSnapshot pathCacheSnapshot) {
        return dirCacheSnapshot == null
                || dirCacheSnapshot.mCacheDirPool == null
                || dirCacheSnapshot.mCacheDirPool.size() == 0
                || pathCacheSnapshot == null
                || pathCacheSnapshot.mCachePathPool == null
                || pathCacheSnapshot.mCachePathPool.size() == 0;
    }

    /**
     * Walks every existing override directory tagged with index, with add true, so nested
     * directories with other overrides except 1 are entered too.
     */
    private void scanByType(int index) {
        for (String path : FileTypeOverrides.getOverrides().keySet()) {
            File file = new File(path);
            if (!file.exists() || FileTypeOverrides.getOverrides().get(path) != index)
                continue;
            scanDirectoryParallel(file, true, false);
        }
    }

    /**
     * A fresh pool is created per call; joining the root task blocks until every forked subtask
     * has finished, because each ScanTask joins its children before completing.
     */
    private void scanDirectoryParallel(File file, boolean add, boolean picture) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ForkJoinPool forkJoinPool = new ForkJoinPool();
            RecursiveAction recursiveAction = new ScanTask(file, add, picture);
            forkJoinPool.execute(recursiveAction);
            recursiveAction.join();
            forkJoinPool.shutdown();
        } else {
            scanDirectory(file, add, picture);
        }
    }

    /**
     * Collects the inbox, the storage roots, the internal path when not blank and the default root
     * into a set so duplicate strings collapse, then keeps only directories that exist. The
     * stack's order follows HashSet iteration, so it is not defined.
     */
    public static Stack<File> getSearchRoots() {
        Set<String> paths = new HashSet<>();
        if (AppEnvironment.getInstance().getStorageConfig().getInboxPath() != null) {
            paths.add(AppEnvironment.getInstance().getStorageConfig().getInboxPath());
        }
        List<String> fileRoots = AppEnvironment.getInstance().getStorageRoots();
        if (fileRoots != null && !fileRoots.isEmpty()) {
            for (String path : fileRoots) {
                paths.add(path);
            }
        }
        String internalPath = AppEnvironment.getInstance().getInternalStoragePath();
        if (!PathUtils.isBlank(internalPath)) {
            paths.add(internalPath);
        }
        paths.add(AppEnvironment.getInstance().getDefaultRootPath());

        Stack<File> searchRoots = new Stack<>();
        for (String path : paths) {
            File dir = new File(path);
            if (dir.exists()) {
                searchRoots.add(dir);
            }
        }
        return searchRoots;
    }

    /**
     * resetSavedPaths replaces the cache's extension sets with the defaults before the comparison,
     * so the cache ends up with the defaults whatever the result. No saved format snapshot counts
     * as a change.
     */
    private boolean isFormatChanged() {
        FormatRegexSnapshot formatRegexSnapshot = ScanCacheStore.getFormatSnapshot();
        if (formatRegexSnapshot != null && formatRegexSnapshot.mFormatRegex != null) {
            SparseArray<HashSet<String>> savedPaths = new SparseArray<>(formatRegexSnapshot.mFormatRegex.size());
            cache.copyFromMap(formatRegexSnapshot.mFormatRegex, savedPaths);
            return isChanged(cache.resetSavedPaths(), savedPaths);
        }
        return true;
    }

    public HashSet<String> getPaths(int type) {
        return cache.getPaths(type);
    }

    public HashSet<String> getPaths(int... types) {
        return cache.getPaths(types);
    }

    public void refreshCache() {
        // The clone is iterated while rescans call putDirTime on the live map, so changing the
        // live map cannot disturb the loop. It also still shows which roots were recorded before
        // this refresh.
        HashMap<String, Long> all = (HashMap<String, Long>) cache.getDirTimes().clone();
        rescanChangedDirs(all);
        for (File root : getSearchRoots()) {
            // A root missing from the recorded times was never walked, so it gets a full walk.
            if (all.get(root.getAbsolutePath()) == null) {
                scanDirectoryParallel(root, true, false);
            }
        }
    }

    /**
     * The extension is lowercased, so "Report.PDF" gives "pdf". SparseArray iterates keys in
     * ascending order, so an extension listed under several types goes to the lowest type key; a
     * file whose extension matches no set is not added. The picture flag does not affect the
     * result.
     */
    public void classifyFile(File file, String fileName, boolean picture) {
        String extension = PathUtils.getExtension(fileName).toLowerCase();
        for (int i = 0; i < cache.getSavedPathMap().size(); i++) {
            int type = cache.getSavedPathMap().keyAt(i);
            Set<String> extensions = cache.getSavedPathMap().valueAt(i);
            if (extensions.contains(extension)) {
                cache.addFilePath(file, type);
                break;
            }
        }
    }

    /**
     * Cached file paths that no longer exist are dropped first. For each recorded directory: if it
     * is gone, its time is removed; if its time differs, it is listed again.
     */
    public void rescanChangedDirs(HashMap<String, Long> times) {
        cache.removeMissingFiles();
        for (Map.Entry<String, Long> entry : times.entrySet()) {
            String dirpath = entry.getKey();
            long lastMod = entry.getValue();
            File dir = new File(dirpath);
            long time = dir.lastModified();
            if (!dir.exists()) {
                cache.removeDirTime(dirpath);
                continue;
            }
            if (time != lastMod) {
                File fileObj;
                String[] fileNames = dir.list();
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        if (!fileName.startsWith("."))
                            if ((fileObj = new File(dir, fileName)).isDirectory()) {
                                // A subdirectory with its own recorded time is handled by its own
                                // entry in this loop; an unrecorded one is new and gets a full
                                // walk unless its override is 1.
                                if (times.get(fileObj.getPath()) != null) {
                                } else {
                                    Integer fileType = FileTypeOverrides.getOverrides().get(fileObj.getAbsolutePath());
                                    if (fileType == null || fileType != 1) {
                                        scanDirectoryParallel(fileObj, true, false);
                                    }
                                }
                            } else {
                                // Re-adding a path already in a type's set has no effect, since
                                // the sets are HashSets.
                                classifyFile(fileObj, fileName, false);
                            }
                    }
                    // The new time is stored only after a successful listing; when list() returns
                    // null the old time stays, so a later refresh tries again.
                    cache.putDirTime(dirpath, time);
                }
            }
        }
    }

    /**
     * Returns true when a full scan is needed. Only when both snapshots hold data and the
     * extension sets match the saved ones are the saved times and paths loaded into the cache, and
     * false returned.
     */
    public boolean loadCache() {
        DirCacheSnapshot dirCacheSnapshot = ScanCacheStore.getDirSnapshot();
        PathCacheSnapshot pathCacheSnapshot = ScanCacheStore.getPathSnapshot();
        if (isPoolEmpty(dirCacheSnapshot, pathCacheSnapshot)) {
            return true;
        }
        if (isFormatChanged()) {
            return true;
        }
        cache.setDirTimes(dirCacheSnapshot.mCacheDirPool);
        cache.setPaths(pathCacheSnapshot.mCachePathPool);
        return false;
    }

    /**
     * The root walk uses add false and so skips every directory that has an override; the two
     * scanByType passes before and after cover directories tagged 0 and 2.
     */
    public void scan() {
        scanByType(0);
        scanRoots(false, false);
        scanByType(2);
    }

    public void saveCache() {
        DirCacheSnapshot dcp = new DirCacheSnapshot();
        // getDirTimes returns the live map held by the cache, while paths and extension sets are
        // saved as copies.
        dcp.mCacheDirPool = cache.getDirTimes();
        PathCacheSnapshot pcp = new PathCacheSnapshot();
        pcp.mCachePathPool = cache.copyPaths();
        FormatRegexSnapshot frp = new FormatRegexSnapshot();
        frp.mFormatRegex = cache.copySavedPaths();
        ScanCacheStore.saveDirSnapshot(dcp);
        ScanCacheStore.savePathSnapshot(pcp);
        ScanCacheStore.saveFormatSnapshot(frp);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class ScanTask extends RecursiveAction {
        private File file;
        private boolean addWhiteAndGray;
        private boolean seekPicture;

        public ScanTask(File file, boolean add, boolean picture) {
            this.seekPicture = picture;
            this.addWhiteAndGray = add;
            this.file = file;
            // The time is recorded at construction, so each directory is recorded when its task is
            // created, before the task is forked.
            cache.putDirTime(this.file.getPath(), this.file.lastModified());
        }

        private void joinAll(List<ScanTask> taskList) {
            for (ScanTask task : taskList) {
                task.join();
            }
        }

        @Override
        protected void compute() {
            List<ScanTask> tasks = new ArrayList<>();
            File[] fileArr = this.file.listFiles();
            if (fileArr != null) {
                for (int i = 0; i < fileArr.length; i++) {
                    if (!fileArr[i].getName().startsWith(".")) {
                        if (fileArr[i].isDirectory()) {
                            Integer fileType = FileTypeOverrides.getOverrides().get(fileArr[i].getAbsolutePath());
                            if ((fileType == null || fileType != 1)
                                    && (this.addWhiteAndGray || fileType == null)) {
                                ScanTask subTask = new ScanTask(fileArr[i], this.addWhiteAndGray, this.seekPicture);
                                subTask.fork();
                                tasks.add(subTask);
                            }
                        } else {
                            classifyFile(fileArr[i], fileArr[i].getName(), this.seekPicture);
                        }
                    }
                }
            }
            // Waiting for all children here lets a join on the root task cover the whole subtree.
            joinAll(tasks);
        }
    }
}
