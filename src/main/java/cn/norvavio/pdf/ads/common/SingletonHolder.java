package cn.norvavio.pdf.ads.common;

/**
 * Holds one lazily created instance; clear() drops it so the next get() creates a new one.
 */
public abstract class SingletonHolder<T> {

    private volatile T instance;

    protected abstract T create();

    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }

    public synchronized void clear() {
        instance = null;
    }
}
