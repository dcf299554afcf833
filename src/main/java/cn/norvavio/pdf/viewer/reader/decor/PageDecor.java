package cn.norvavio.pdf.viewer.reader.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A decoration drawn once per visible page; page is the renderer's page item and pageBounds its
 * place in the view.
 */
public interface PageDecor extends Decor {
    void draw(Object page, Canvas canvas, Rect pageBounds);
}
