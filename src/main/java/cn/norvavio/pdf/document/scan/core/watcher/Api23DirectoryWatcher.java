/*
 * Polls one folder on its own handler thread every five seconds instead of waiting for file
 * events. Each poll lists the folder, compares the names with the set seen last time, and reports
 * every new name. New folders go to onPathChanged, and new files go to onFileFound with the labels
 * from configure. start takes the first listing as the baseline, so files already present are not
 * reported. stop removes the pending poll and ends the thread.
 */
package cn.norvavio.pdf.document.scan.core.watcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Android 6.0 delivers no file events for shared storage, so this watcher lists the folder every
 * few seconds and reports the files that were not there before.
 */
public class Api23DirectoryWatcher implements DirectoryWatcher {
    private static final long INTERVAL = 5000L;

    private final String path;
    private final WatchListener listener;
    private String origin;
    private String fromEn;
    private HandlerThread thread;
    private Handler handler;
    private Set<String> known;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            Set<String> current = list();
            for (String name : current) {
                if (!known.contains(name)) {
                    File file = new File(path, name);
                    if (file.isDirectory()) {
                        listener.onPathChanged(file.getAbsolutePath());
                    } else {
                        listener.onFileFound(origin, fromEn, file.getAbsolutePath());
                    }
                }
            }
            // The lock and the looper check stop a poll that is still running after stop, or after
            // a restart created a new thread, from replacing the baseline or scheduling itself
            // again.
            synchronized (Api23DirectoryWatcher.this) {
                if (handler != null && handler.getLooper() == Looper.myLooper()) {
                    // known is replaced by each full listing, so a name that disappears and later
                    // returns is reported again.
                    known = current;
                    handler.postDelayed(this, INTERVAL);
                }
            }
        }
    };

    public Api23DirectoryWatcher(String path, WatchListener listener) {
        this.path = path;
        this.listener = listener;
    }

    private Set<String> list() {
        Set<String> names = new HashSet<>();
        String[] children = new File(path).list();
        if (children != null) {
            for (String name : children) {
                names.add(name);
            }
        }
        return names;
    }

    @Override
    public void configure(String origin, String fromEn) {
        this.origin = origin;
        this.fromEn = fromEn;
    }

    @Override
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        // The baseline is taken before the thread starts, so only names added after start count as
        // new.
        known = list();
        thread = new HandlerThread("Api23DirectoryWatcher");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(poll, INTERVAL);
    }

    @Override
    public synchronized void stop() {
        if (thread != null) {
            handler.removeCallbacks(poll);
            thread.quit();
            thread = null;
            handler = null;
        }
    }
}
