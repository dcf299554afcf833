/*
 * Callback that draws onto a canvas within a given rectangle bound.
 */
package cn.norvavio.pdf.share.guide.callback;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface GuideDrawer {
    void draw(Canvas canvas, RectF bound);
}
