package cn.norvavio.moffice.pdf.core.reflow;

/**
 * The one lock that reflow drawing and the recycling of reflow bitmaps share, so a bitmap is never
 * recycled while it is drawn into.
 */
public final class RenderLock {
    public static final Object LOCK = new Object();

    private RenderLock() {
    }
}
