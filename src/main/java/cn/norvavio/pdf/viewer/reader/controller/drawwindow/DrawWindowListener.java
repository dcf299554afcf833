package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;

/**
 * Told when the draw window (the part of the render view that pages are laid into) moves or
 * resizes. pageIndex is the page the listener registered for, or -1 for a global listener.
 */
public interface DrawWindowListener {
    void onDrawWindowChanged(int pageIndex, RectF newRect, RectF oldRect);
}
