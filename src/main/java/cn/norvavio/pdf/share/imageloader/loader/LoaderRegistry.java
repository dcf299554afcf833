package cn.norvavio.pdf.share.imageloader.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loaders by URI scheme ("pdf_thumbnail" for "pdf_thumbnail://...").
 */
public final class LoaderRegistry {
    private static final LoaderRegistry INSTANCE = new LoaderRegistry();
    private final Map<String, BitmapLoader> loaders = new ConcurrentHashMap<>();

    public static LoaderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String scheme, BitmapLoader loader) {
        loaders.put(scheme, loader);
    }

    public void unregister(String scheme) {
        loaders.remove(scheme);
    }

    /** The loader of the URI's scheme, or null when none is registered. */
    public BitmapLoader getLoader(String uri) {
        if (uri == null) {
            return null;
        }
        int end = uri.indexOf("://");
        return end > 0 ? loaders.get(uri.substring(0, end)) : null;
    }
}
