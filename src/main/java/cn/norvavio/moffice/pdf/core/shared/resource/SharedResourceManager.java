package cn.norvavio.moffice.pdf.core.shared.resource;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;

/**
 * Owner of the resources all readers share. release() closes the shared page cache; its document
 * is disposed once the last page is closed.
 */
public class SharedResourceManager {
    private static final SharedResourceManager instance = new SharedResourceManager();

    private SharedResourceManager() {
    }

    public static SharedResourceManager getInstance() {
        return instance;
    }

    /**
     * Adds a directory the engine searches for fonts.
     */
    public void addSearchPath(String path) {
        native_addSearchPath(path);
    }

    public void release() {
        PageCache.getInstance().closeAsync();
    }

    private static native void native_addSearchPath(String path);
}
