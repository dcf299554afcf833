/*
 * In-memory, process-wide cache of share results, keyed by FileKeyHelper's key for each file's
 * absolute path. CloudShareTask reads it before uploading and fills it after a successful share.
 */
package cn.norvavio.pdf.cloud.share;

import cn.norvavio.pdf.cloud.entity.ShareInfo;
import cn.norvavio.pdf.share.util.file.FileKeyHelper;

import java.io.File;
import java.util.HashMap;

public class EntityCache {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EntityCache instance = null;

    /**
     * A plain HashMap with no locking; its entries last only as long as the process.
     */
    private final HashMap<String, ShareInfo> entries;

    public EntityCache() {
        entries = new HashMap<>();
    }

    public static EntityCache getInstance() {
        if (instance == null) {
            synchronized (EntityCache.class) {
                if (instance == null) {
                    instance = new EntityCache();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null on a miss.
     */
    public ShareInfo get(File file) {
        String key = FileKeyHelper.toKey(file.getAbsolutePath());
        return entries.get(key);
    }

    public void put(File file, ShareInfo result) {
        String key = FileKeyHelper.toKey(file.getAbsolutePath());
        entries.put(key, result);
    }

    public void remove(File file) {
        String key = FileKeyHelper.toKey(file.getAbsolutePath());
        entries.remove(key);
    }

}
