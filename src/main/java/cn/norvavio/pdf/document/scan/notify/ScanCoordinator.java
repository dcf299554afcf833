/*
 * Watches the directories listed in the radar configuration and reacts when a watcher reports a
 * file. scan(), also reached through reload() and cleanupTask, stops all current watchers, reads
 * the configured paths and tips type, then creates, configures and starts one watcher per path
 * under external storage. onFileFound handles only paths ending in "pdf": unless radar is paused
 * or the path is marked to be ignored, it may open a floating tips screen in another package and
 * then records the file in FileRadarRecord.
 */
package cn.norvavio.pdf.document.scan.notify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import app.io.PathUtils;

import cn.norvavio.pdf.document.entites.FileRecord;
import cn.norvavio.pdf.document.entites.ScanRootEntry;
import cn.norvavio.pdf.document.fileradar.FileRadarSettings;
import cn.norvavio.pdf.document.fileradar.RadarPathConfig;
import cn.norvavio.pdf.document.browser.FileRadarRecord;
import cn.norvavio.pdf.document.scan.core.watcher.Api23DirectoryWatcher;
import cn.norvavio.pdf.document.scan.core.watcher.DefaultDirectoryWatcher;
import cn.norvavio.pdf.document.scan.core.watcher.DirectoryWatcher;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.SystemUtils;

import java.util.Date;
import java.util.HashMap;

public class ScanCoordinator implements ScanLifecycle, DirectoryWatcher.WatchListener {

    /**
     * Read once when the class loads. Entry paths are appended with no separator inserted, so
     * "/Download" joins as root + "/Download".
     */
    private final static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private Context context;
    private PowerManager powerManager;

    private HashMap<String, DirectoryWatcher> scanners;
    private Handler handler;
    private String fileType;

    /**
     * Reruns scan(); stop() removes any pending post of it from the main-thread handler.
     */
    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            scan();
        }
    };

    public ScanCoordinator(Context context) {
        this.context = context;
        this.scanners = new HashMap<>();
        this.handler = new Handler(Looper.getMainLooper());
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Starts an activity in another package by its explicit class name. FLAG_ACTIVITY_NEW_TASK is
     * required when context is not an Activity, which is the case for application or service
     * contexts.
     */
    private void startFloatTipsActivity(String path, String fromEn, String type) {
        Intent intent = new Intent();
        intent.setClassName("com.kmo.pdf.editor", "com.kmo.pdf.editor.ui.hometips.FloatTipsActivity");
        intent.putExtra("path", path);
        intent.putExtra("fromEn", fromEn);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private boolean hasScanners() {
        return scanners != null && !scanners.isEmpty();
    }

    /**
     * Stops every watcher, then clears the map so the next scan() starts with no old entries.
     */
    private void stopAllScanners() {
        if (scanners != null && !scanners.isEmpty()) {
            for (String key : scanners.keySet()) {
                scanners.get(key).stop();
            }
            scanners.clear();
        }
    }

    @Override
    public void stop() {
        if (hasScanners()) {
            stopAllScanners();
        }
        this.handler.removeCallbacks(cleanupTask);
    }

    @Override
    public void onPathChanged(String path) {
    }

    @Override
    public void onFileFound(String origin, String fromEn, String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                PathUtils.getExtension(filePath);
            }
        } catch (Throwable ignored) {
        }
        // The test is on the last three characters, so any name ending in "pdf" qualifies,
        // whatever precedes them.
        if (filePath.toLowerCase().endsWith("pdf") && !FileRadarSettings.isRadarPaused()) {
            boolean isFileRecentAdd = FileRadarSettings.consumeIgnorePath(filePath);
            // When consumeIgnorePath returns true, the file is neither shown nor recorded.
            if (isFileRecentAdd) {
                return;
            }
            // The tips screen is considered only while the screen is on and this process is not in
            // the foreground.
            if (powerManager.isScreenOn() && !SystemUtils.isProcessForeground(context, context.getPackageName())) {
                boolean isMofficeInstalled = false;
                PackageInfo mOfficePackage = null;
                try {
                    // A missing package raises NameNotFoundException, which leaves the info null;
                    // the second package is checked only when the first is absent.
                    mOfficePackage = context.getPackageManager().getPackageInfo("cn.norvavio.moffice_eng", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (null == mOfficePackage) {
                    try {
                        mOfficePackage = context.getPackageManager().getPackageInfo("cn.norvavio.moffice_i18n", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (null != mOfficePackage) {
                    isMofficeInstalled = true;
                }
                // The analytics event and the tips screen happen only when neither package is
                // installed.
                if (!isMofficeInstalled) {
                    ShareEventReporter.getInstance().trackFileRadarShow();
                    startFloatTipsActivity(filePath, fromEn, this.fileType);
                }
            }

            // Recorded whether or not tips were shown, stamped with the current time in
            // milliseconds and named by the file's base name.
            FileRecord mFileRecord = new FileRecord(origin, fromEn, PathUtils.getBaseName(filePath), true, filePath, new Date().getTime());
            FileRadarRecord.save(this.context, mFileRecord, true);
        }
    }

    @Override
    public void reload() {
        scan();
    }

    @Override
    public void scan() {
        // Stopping first means that a failed or empty configuration below leaves no watchers
        // running.
        stop();
        ScanRootEntry[] scanRootEntries = null;
        try {
            RadarPathConfig.RadarConfig config = RadarPathConfig.getRadarConfig();
            if (config != null) {
                scanRootEntries = config.paths;
                this.fileType = config.tipsType;
            }
        } catch (Exception e) {

        }
        if (scanRootEntries != null && scanRootEntries.length >= 1) {
            for (ScanRootEntry entry : scanRootEntries) {
                // Only API 23 exactly gets the separate watcher class.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    this.scanners.put(entry.relativePath, new Api23DirectoryWatcher(externalStorageRoot + entry.relativePath, this));
                } else {
                    this.scanners.put(entry.relativePath, new DefaultDirectoryWatcher(externalStorageRoot + entry.relativePath, this));
                }
                // Watchers are keyed by entry.relativePath. With duplicate entry paths only the last
                // watcher is kept, configured and started.
                this.scanners.get(entry.relativePath).configure(entry.dirCn, entry.dirEn);
            }
            // Watchers start only after all entries have been created and configured.
            for (String key : this.scanners.keySet()) {
                this.scanners.get(key).start();
            }
        }
    }

}
