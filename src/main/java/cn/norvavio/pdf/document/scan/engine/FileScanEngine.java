/*
 * Runs one background file scan at a time through a single shared FileScanner and hands out the
 * per-type path sets it collects. startScan reads the saved cache on the calling thread, then a
 * worker thread does either a full scan or a refresh of changed directories, saves the cache and
 * clears the scanning flag. getPaths reads the scanner's cache even while a scan runs.
 */
package cn.norvavio.pdf.document.scan.engine;

import app.io.AppLog;

import java.util.HashSet;

public class FileScanEngine {

    private FileScanner scanner = new FileScanner();

    /**
     * Set by startScan and cleared by the worker thread; volatile so callers on other threads see
     * the cleared value.
     */
    private volatile boolean scanning = false;

    private boolean needsReload;
    private Thread worker;

    private static FileScanEngine instance;

    private FileScanEngine() {
    }

    public static FileScanEngine getInstance() {
        if (instance == null) {
            synchronized (FileScanEngine.class) {
                if (instance == null) {
                    instance = new FileScanEngine();
                }
            }
        }
        return instance;
    }

    public HashSet<String> getPaths(int type) {
        HashSet<String> ret = null;
        if (this.scanner != null) {
            ret = this.scanner.getPaths(type);
        }
        return ret;
    }

    /**
     * A call with a single int binds to the overload above instead, where type 0 means the union
     * of types 1 to 4.
     */
    public HashSet<String> getPaths(int... types) {
        HashSet<String> ret = null;
        if (this.scanner != null) {
            ret = this.scanner.getPaths(types);
        }
        return ret;
    }

    public boolean isScanning() {
        return this.scanning;
    }

    public boolean isReloadNeeded() {
        return this.needsReload;
    }

    public void startScan() {
        if (!this.scanning) {
            this.scanning = true;
            // loadCache runs before the thread starts, so the worker always reads its result: true
            // means no usable saved cache or changed extension sets, which forces a full scan.
            this.needsReload = this.scanner.loadCache();
            AppLog.debug("DataCenterLoader", "[Browser] FileScanEngine mIsNeedReload: " + needsReload);
            this.worker = new Thread(() -> {
                if (FileScanEngine.this.scanner != null) {
                    if (FileScanEngine.this.needsReload) {
                        FileScanEngine.this.scanner.scan();
                    } else {
                        FileScanEngine.this.scanner.refreshCache();
                    }
                    FileScanEngine.this.scanner.saveCache();
                }
                FileScanEngine.this.scanning = false;
            });
            this.worker.start();
        }
    }
}
