/*
 * Holds image-loader settings, namely cache policy, memory cache and target size, with chainable
 * setters. The defaults are FIFO, a new MemoryBitmapCache and a size of -1 by -1.
 */
package cn.norvavio.pdf.share.options;

import cn.norvavio.pdf.share.cache.BitmapCache;
import cn.norvavio.pdf.share.cache.MemoryBitmapCache;
import cn.norvavio.pdf.share.imageloader.core.CachePolicy;

public class ImageLoaderConfig {
    public BitmapCache memoryCache;
    public CachePolicy policy;
    public ImageSize size;

    public ImageLoaderConfig() {
        this.policy = CachePolicy.FIFO;
        this.memoryCache = new MemoryBitmapCache();
        this.size = new ImageSize();
    }

    public ImageLoaderConfig setHeight(int height) {
        this.size.height = height;
        return this;
    }

    public ImageLoaderConfig setWidth(int width) {
        this.size.width = width;
        return this;
    }

    public ImageLoaderConfig setMemoryCache(BitmapCache memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    public ImageLoaderConfig setPolicy(CachePolicy cachePolicy) {
        this.policy = cachePolicy;
        return this;
    }

    /**
     * After release memoryCache is null, so release must run only once and the cache cannot be
     * used afterwards.
     */
    public void release() {
        this.memoryCache.dispose();
        this.memoryCache = null;
    }
}
