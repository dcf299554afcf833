package cn.norvavio.pdf.document.core.files.impl;

import cn.norvavio.pdf.document.core.files.listener.DocumentChangeListener;
import cn.norvavio.pdf.document.scan.engine.BrowserEngine;
import cn.norvavio.pdf.document.scan.engine.FileScanEngine;

/**
 * Runs FileScanEngine scans on a worker thread and tells the listener once each has finished. The
 * first scan starts when the engine is created.
 */
public class BrowserEngineImpl implements BrowserEngine {
    private final DocumentChangeListener listener;
    /**
     * Counts refresh requests; dispose raises it too, which cancels the report of a running one.
     */
    private volatile int generation;

    public BrowserEngineImpl(DocumentChangeListener listener) {
        this.listener = listener;
        refresh();
    }

    @Override
    public void refresh() {
        final int current = ++generation;
        Thread worker = new Thread(() -> {
            FileScanEngine engine = FileScanEngine.getInstance();
            // A scan already running is waited for instead of starting a second one; a new scan
            // is started only when none runs.
            synchronized (FileScanEngine.class) {
                if (!engine.isScanning()) {
                    engine.startScan();
                }
            }
            while (engine.isScanning()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (current == generation && listener != null) {
                listener.onRefresh();
            }
        }, "BrowserEngine");
        worker.start();
    }

    @Override
    public void dispose() {
        generation++;
    }
}
