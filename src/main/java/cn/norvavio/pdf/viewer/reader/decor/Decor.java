package cn.norvavio.pdf.viewer.reader.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

/**
 * A layer a renderer draws over its pages (selection, editors, tips). The renderer attaches it
 * when stored, draws it after the page content and detaches it when removed or disposed.
 */
public interface Decor {
    void attach(ReaderRenderer renderer);

    void detach(ReaderRenderer renderer);

    void draw(Canvas canvas, Rect windowBounds);

    /**
     * decor_view decorations are drawn once over the view, decor_page ones for each page.
     */
    enum DecorScope {
        decor_view, decor_page
    }
}
