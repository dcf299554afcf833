package cn.norvavio.pdf.viewer.reader.render.cache;

import cn.norvavio.pdf.viewer.reflowrender.PageBuffer;

/**
 * What PdfPageRenderer reports about its three page slots (previous, current, next).
 */
public interface PageControllerContract {
    void onPreBitmapReady(PageBuffer holder);

    void onCurrentBitmapReady(PageBuffer holder);

    void onNextBitmapReady(PageBuffer holder);

    void onPageError(int index);

    void onPagesReset();
}
