package cn.norvavio.pdf.share.imageloader.core;

/**
 * Order in which waiting image requests are served: oldest first, or newest first (so the
 * images just scrolled into view come before those already scrolled away).
 */
public enum CachePolicy {
    FIFO, LIFO
}
