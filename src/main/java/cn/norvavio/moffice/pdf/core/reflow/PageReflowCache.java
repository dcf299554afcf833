/*
 * Keeps PDFPageReflow objects keyed by page number in an LruCache2 sized by capacity, and closes
 * each reflow handed to the registered Closer. The synchronized methods all use this object's
 * monitor. getLock exposes that monitor, so PageReflowManager can make lookup-then-create atomic.
 */
package cn.norvavio.moffice.pdf.core.reflow;

import cn.norvavio.moffice.pdf.core.util.LruCache2;

import java.util.Map;
import java.util.Set;

public class PageReflowCache {
    LruCache2<Integer, PDFPageReflow> cache;
    private int capacity;

    public PageReflowCache(int aCapacity) {
        this.capacity = aCapacity;
        this.cache = new LruCache2<>(this.capacity);
        this.cache.setCloser(new LruCache2.Closer<Integer, PDFPageReflow>() {

            @Override
            public void close(Map.Entry<Integer, PDFPageReflow> victim) {
                victim.getValue().close();

            }
        });

    }

    public synchronized PDFPageReflow getReflow(int pageNumber) {
        return this.cache.get(pageNumber);
    }

    public Object getLock() {
        return this;
    }

    public synchronized void putReflow(int pageNumber, PDFPageReflow reflow) {
        this.cache.put(pageNumber, reflow);
    }

    public synchronized Set<Map.Entry<Integer, PDFPageReflow>> getEntries() {
        if (this.cache == null) {
            return null;
        }
        return this.cache.entrySet();
    }

}
