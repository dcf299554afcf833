/*
 * Watches one folder with a FileObserver for completed writes and for moves into it. New folders
 * are reported through onPathChanged, and files through onFileFound with the labels set by
 * configure. start does nothing while an observer exists; stop ends watching and clears the
 * observer, so a later start creates a new one.
 */
package cn.norvavio.pdf.document.scan.core.watcher;

import android.os.FileObserver;

import java.io.File;

/**
 * Reports each file written or moved into the folder, through a FileObserver. Subfolders are not
 * watched.
 */
public class DefaultDirectoryWatcher implements DirectoryWatcher {
    /**
     * CLOSE_WRITE fires when a writer closes the file, so files still being written are not
     * reported; MOVED_TO covers files renamed or moved into the folder.
     */
    private static final int EVENTS = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO;

    private final String path;
    private final WatchListener listener;
    private String origin;
    private String fromEn;
    private FileObserver observer;

    public DefaultDirectoryWatcher(String path, WatchListener listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void configure(String origin, String fromEn) {
        this.origin = origin;
        this.fromEn = fromEn;
    }

    @Override
    public synchronized void start() {
        if (observer != null) {
            return;
        }
        observer = new FileObserver(path, EVENTS) {
            @Override
            public void onEvent(int event, String name) {
                if (name == null) {
                    return;
                }
                File file = new File(path, name);
                // Subfolders are not watched themselves; their appearance is only passed on as a
                // path change.
                if (file.isDirectory()) {
                    listener.onPathChanged(file.getAbsolutePath());
                } else {
                    listener.onFileFound(origin, fromEn, file.getAbsolutePath());
                }
            }
        };
        observer.startWatching();
    }

    @Override
    public synchronized void stop() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
