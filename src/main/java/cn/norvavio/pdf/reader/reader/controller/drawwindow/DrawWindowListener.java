package cn.norvavio.pdf.reader.reader.controller.drawwindow;

import android.graphics.RectF;

/**
 * Told when a part of the draw window changes: id 0 is the whole window, 3 the title bar and 4 the
 * bottom bar.
 */
public interface DrawWindowListener {
    void onDrawWindowChanged(int id, RectF oldRect, RectF newRect);
}
