/*
 * Reuses objects through a lock-free ring buffer sized by the factory: acquire takes a pooled
 * instance or creates a new one, and release resets the item before offering it back.
 */
package cn.norvavio.moffice.pdf.core.pool;

public class ObjectPool<T> {
    private final LockFreeRingBuffer<T> ringBuffer;
    private final ObjectFactory<T> factory;

    public ObjectPool(ObjectFactory<T> f) {
        this.factory = f;
        this.ringBuffer = new LockFreeRingBuffer<T>(f.capacity());
    }

    public T acquire() {
        T obj = ringBuffer.poll();
        return obj != null ? obj : factory.create();
    }

    public T release(T item) {
        if (item == null) return null;
        factory.reset(item);
        // If the buffer is full, the offer fails and the item is simply dropped.
        ringBuffer.offer(item);
        return null;
    }

    public void clear() {
        ringBuffer.clear();
    }

}
