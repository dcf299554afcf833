package cn.norvavio.pdf.viewer.reader.renderer;

import android.graphics.Canvas;

/**
 * Called by the renderer after each frame, once pages, decorations and controller views are drawn.
 */
public interface DrawListener {
    void onRenderFinish(Canvas canvas);
}
