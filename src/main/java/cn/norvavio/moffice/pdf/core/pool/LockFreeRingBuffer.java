/*
 * Bounded multi-producer queue over a plain array, coordinated by three atomic counters that only
 * ever increase. A writer claims a slot by advancing writeIndex, stores the element, then advances
 * committedIndex in claim order. Readers only look up to committedIndex, so they never see a
 * claimed but unfilled slot. Slot positions are the counters taken modulo the array length.
 */
package cn.norvavio.moffice.pdf.core.pool;

import java.util.concurrent.atomic.AtomicInteger;

public class LockFreeRingBuffer<T> {

    private final Object[] buffer;
    private final AtomicInteger committedIndex = new AtomicInteger(0); // 已提交写入数量
    private final AtomicInteger readIndex = new AtomicInteger(0); // 当前读取位置

    private final AtomicInteger writeIndex = new AtomicInteger(0); // 当前写入位置

    public LockFreeRingBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("illegal capacity " + capacity);
        }
        // One slot stays unused so that full (the next write meets read) differs from empty (read
        // meets committed); capacity 3 gives an array of 4 that holds at most 3 items.
        buffer = new Object[capacity + 1];
    }

    public void clear() {
        while (this.size() > 0) {
            pollWithRetry();
        }
    }

    public boolean offer(T e) {
        int read = readIndex.get();
        int write = writeIndex.get();
        int nextWrite = write + 1;
        if (nextWrite % buffer.length == read % buffer.length) {
            return false; // 缓冲区满
        }
        if (!writeIndex.compareAndSet(write, nextWrite)) {
            return false;
        }
        buffer[write % buffer.length] = e;
        // 更新提交指针
        while (!committedIndex.compareAndSet(write, nextWrite)) {
            Thread.yield(); // 自旋等待
        }
        return true;
    }

    public T pollWithRetry() {
        while (true) {
            int read = readIndex.get();
            int committed = committedIndex.get();
            if (read % buffer.length == committed % buffer.length) {
                return null;
            }
            Object value = buffer[read % buffer.length];
            if (readIndex.compareAndSet(read, read + 1)) {
                return (T) value;
            }
        }
    }

    public int size() {
        int size = writeIndex.get() - readIndex.get();
        return size >= 0 ? size : 0;
    }

    public T poll() {
        int read = readIndex.get();
        int committed = committedIndex.get();
        if (read % buffer.length == committed % buffer.length) {
            return null; // 缓冲区空
        }
        Object value = buffer[read % buffer.length];
        // Unlike pollWithRetry, a lost race here returns null, so null can mean either empty or
        // contention.
        if (readIndex.compareAndSet(read, read + 1)) {
            return (T) value;
        }
        return null; // 读取失败
    }


}
