package cn.norvavio.pdf.viewer.edit;

import android.graphics.Canvas;

/**
 * Draws an edited annotation's frame and caret. state 1 hides the caret, 2 shows it steadily.
 */
public interface AnnotationDrawer {
    void setState(int state);

    void draw(Canvas canvas);

    void dispose();
}
