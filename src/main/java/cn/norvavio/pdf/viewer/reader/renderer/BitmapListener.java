package cn.norvavio.pdf.viewer.reader.renderer;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Hears about page bitmaps from a renderer: a finished page bitmap (with the part of it that holds
 * the page) and a page that was refreshed.
 */
public interface BitmapListener {
    void cacheThumbnail(int index, Bitmap bitmap, Rect bounds);

    void gotoPage(int pageIndex);
}
