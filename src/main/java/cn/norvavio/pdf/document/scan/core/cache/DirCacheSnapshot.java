package cn.norvavio.pdf.document.scan.core.cache;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stored modification times of the scanned directories, keyed by path.
 */
public class DirCacheSnapshot implements Serializable {
    private static final long serialVersionUID = 1L;

    public HashMap<String, Long> mCacheDirPool;
}
