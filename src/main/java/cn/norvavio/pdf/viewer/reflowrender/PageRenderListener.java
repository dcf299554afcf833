package cn.norvavio.pdf.viewer.reflowrender;

import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;

/**
 * Results of the reflow render thread, delivered on the main thread.
 */
public interface PageRenderListener {
    /** The layout or page jump the thread was asked for is done. */
    void onRenderFinished();

    /** The next page slot must be rendered again. */
    void onNextPageReset();

    void onRenderResult(PageBuffer buffer, ReflowLayout.RenderResult resultCode, int pageIndex);
}
