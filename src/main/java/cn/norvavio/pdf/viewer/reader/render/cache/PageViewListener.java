package cn.norvavio.pdf.viewer.reader.render.cache;

import android.graphics.Bitmap;

import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;

/**
 * The view side of the reflow page controller: scrolling and the page bitmaps to show.
 */
public interface PageViewListener {
    void onScrollChanged(float scrollOffset);

    void onScrollChanged(float scrollOffset, boolean animate);

    void onPreBitmapReady(ReflowCursor page, Bitmap bitmap);

    void onCurrentBitmapReady(ReflowCursor page, Bitmap bitmap);

    void onNextBitmapReady(ReflowCursor page, Bitmap bitmap);

    void onPageError(int index);

    void onPagesReset();
}
