/*
 * Keeps one process-wide manager that lazily creates a browser engine and passes its refresh
 * callbacks on to registered listeners. The engine gets a RefreshDispatcher, which calls onRefresh
 * on every listener added through addListener each time the engine refreshes. refresh and dispose
 * first create the engine if it does not exist yet. File listing calls go straight to the static
 * loader and never touch the engine.
 */
package cn.norvavio.pdf.document.browser;

import base.lib.core.DebugConfig;
import app.io.AppLog;

import cn.norvavio.pdf.document.scan.engine.BrowserEngine;
import cn.norvavio.pdf.document.core.files.impl.BrowserEngineImpl;
import cn.norvavio.pdf.document.core.files.impl.BrowserFileLoader;
import cn.norvavio.pdf.document.core.files.listener.DocumentChangeListener;
import cn.norvavio.pdf.document.entites.DocumentEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文件浏览器管理类
 */
public class FileBrowserManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FileBrowserManager instance = new FileBrowserManager();
    /**
     * Guarded by its own monitor in add, remove and dispatch. Duplicates are kept, so a listener
     * added twice is called twice per refresh, and remove drops only one copy.
     */
    private final List<DocumentChangeListener> listeners = new ArrayList();
    /**
     * Null until ensureEngine, refresh or dispose runs.
     */
    private BrowserEngine browserEngine = null;

    /**
     * Forwards each engine refresh to every registered listener. The list lock is held during the
     * callbacks. Iteration runs over a copy, so a listener may add or remove listeners from
     * inside onRefresh on the same thread.
     */
    private class RefreshDispatcher implements DocumentChangeListener {
        private RefreshDispatcher() {
        }

        @Override
        public void onRefresh() {
            if (DebugConfig.enabled) {
                AppLog.debug("FileBrowserManager", "[Browser] onRefresh ");
            }
            synchronized (FileBrowserManager.this.listeners) {
                Iterator<DocumentChangeListener> it = new ArrayList<DocumentChangeListener>(FileBrowserManager.this.listeners).iterator();
                while (it.hasNext()) {
                    it.next().onRefresh();
                }
            }
        }
    }

    public static FileBrowserManager getInstance() {
        return instance;
    }

    private FileBrowserManager() {
    }

    public void addListener(DocumentChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(DocumentChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Creates the engine once and wires it to a new dispatcher. Later calls do nothing while the
     * engine reference is set.
     */
    public void ensureEngine() {
        if (this.browserEngine == null) {
            this.browserEngine = new BrowserEngineImpl(new RefreshDispatcher());
        }
    }

    public List<DocumentEntity> loadFiles(int documentType) {
        return BrowserFileLoader.loadFiles(documentType);
    }

    public List<DocumentEntity> loadFilesByTypes(int... filterTypes) {
        return BrowserFileLoader.loadFilesByTypes(filterTypes);
    }

    /**
     * Passes the fixed type code 4 through to loadFiles.
     */
    public List<DocumentEntity> loadDocuments() {
        return loadFiles(4);
    }

    public void refresh() {
        if (this.browserEngine == null) {
            ensureEngine();
        }
        this.browserEngine.refresh();
    }

    /**
     * Calling dispose before any engine exists first builds one and then disposes it.
     */
    public void dispose() {
        if (this.browserEngine == null) {
            ensureEngine();
        }
        this.browserEngine.dispose();
    }
}
