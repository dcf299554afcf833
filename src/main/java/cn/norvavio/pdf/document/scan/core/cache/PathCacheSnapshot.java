package cn.norvavio.pdf.document.scan.core.cache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stored file paths found by the scan, grouped by file type.
 */
public class PathCacheSnapshot implements Serializable {
    private static final long serialVersionUID = 1L;

    public HashMap<Integer, HashSet<String>> mCachePathPool;
}
