/*
 * Abstract brush style that holds one anti-aliased fill Paint for subclasses to draw with; the
 * color and width setters configure that paint.
 */
package cn.norvavio.pdf.viewer.sign.brush.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 功能：画笔样式
 */

public abstract class BrushStyle implements StrokeDrawer {
    protected int strokeWidth;
    protected Paint paint = new Paint();

    public BrushStyle() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }


    public void setColor(int color) {
        paint.setColor(color);
    }

    public abstract void onDraw(Canvas canvas);


    public void setStrokeWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        // Painter reads this field copy as the width when it starts a stroke.
        this.strokeWidth = strokeWidth;
    }
}
