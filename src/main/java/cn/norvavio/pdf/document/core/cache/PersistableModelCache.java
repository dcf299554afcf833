package cn.norvavio.pdf.document.core.cache;

import cn.norvavio.pdf.document.prefs.SharedPreferencesStore;
import cn.norvavio.pdf.share.common.model.PersistableModel;

/**
 * Keeps serializable models by namespace and key. Each namespace is a preferences file of the
 * shared store, so the values outlive the process.
 */
public class PersistableModelCache {
    private static PersistableModelCache instance;

    private PersistableModelCache() {
    }

    public static synchronized PersistableModelCache getInstance() {
        if (instance == null) {
            instance = new PersistableModelCache();
        }
        return instance;
    }

    public boolean put(String namespace, String key, PersistableModel model) {
        return SharedPreferencesStore.getInstance().putModel(namespace, key, model);
    }

    /**
     * Returns null when nothing readable is stored under the key.
     */
    public PersistableModel get(String namespace, String key) {
        return SharedPreferencesStore.getInstance().getModel(namespace, key);
    }
}
