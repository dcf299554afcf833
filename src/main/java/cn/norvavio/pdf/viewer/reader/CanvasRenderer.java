package cn.norvavio.pdf.viewer.reader;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws one frame of the render view into the given canvas; windowBounds is the dirty part.
 */
public interface CanvasRenderer {
    void draw(Canvas canvas, Rect windowBounds);
}
