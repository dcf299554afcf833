package cn.pelveno.host.system;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's FileObserver under Robolectric (a shadow, registered in
 * robolectric.properties): FileObserver on the host's inotify, through java.nio's watch service, with the events a device
 * reports for them: a file created or moved in (CREATE, MOVED_TO), written (MODIFY, CLOSE_WRITE)
 * or removed (DELETE, MOVED_FROM). Robolectric's own shadow knows only CREATE, MODIFY and DELETE.
 */
@Implements(FileObserver.class)
public class InotifyFileObserver {

    @RealObject
    private FileObserver observer;
    private final List<File> files = new ArrayList<>();
    private int mask;
    private WatchService service;

    @Implementation
    protected void __constructor__(List<File> files, int mask) {
        this.files.addAll(files);
        this.mask = mask;
    }

    @Implementation
    protected synchronized void startWatching() throws IOException {
        if (service != null) {
            return;
        }
        service = FileSystems.getDefault().newWatchService();
        for (File file : files) {
            // As on a device, a folder that does not exist yet reports nothing.
            if (file.isDirectory()) {
                file.toPath().register(service, StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
            }
        }
        WatchService watching = service;
        Thread thread = new Thread(() -> dispatch(watching), "FileObserver");
        thread.setDaemon(true);
        thread.start();
    }

    private void dispatch(WatchService watching) {
        try {
            while (true) {
                WatchKey key = watching.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    int events = event.kind() == StandardWatchEventKinds.ENTRY_CREATE ? FileObserver.CREATE | FileObserver.MOVED_TO
                            : event.kind() == StandardWatchEventKinds.ENTRY_MODIFY ? FileObserver.MODIFY | FileObserver.CLOSE_WRITE
                            : FileObserver.DELETE | FileObserver.MOVED_FROM;
                    for (int bit = 1; bit <= FileObserver.ALL_EVENTS; bit <<= 1) {
                        if ((events & mask & bit) != 0 && event.context() != null) {
                            observer.onEvent(bit, ((Path) event.context()).toString());
                        }
                    }
                }
                key.reset();
            }
        } catch (InterruptedException | ClosedWatchServiceException e) {
            // stopped
        }
    }

    @Implementation
    protected synchronized void stopWatching() {
        if (service != null) {
            try {
                service.close();
            } catch (IOException e) {
                // already closed
            }
            service = null;
        }
    }
}
