package cn.norvavio.moffice.pdf.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map that keeps at most maxSize entries. The least recently used entry is dropped
 * when a put goes over the limit, and the closer (if set) is told about it first.
 */
public class LruCache2<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;
    private Closer<K, V> closer;

    public LruCache2(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    public void setCloser(Closer<K, V> closer) {
        this.closer = closer;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (size() > maxSize) {
            if (closer != null) {
                closer.close(eldest);
            }
            return true;
        }
        return false;
    }

    public interface Closer<K, V> {
        void close(Map.Entry<K, V> victim);
    }
}
