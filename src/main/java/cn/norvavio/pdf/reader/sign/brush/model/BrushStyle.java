/*
 * Abstract base for stroke brushes. It owns an anti-aliased FILL paint and a stroke width, and
 * leaves stroke building and drawing to subclasses.
 */
package cn.norvavio.pdf.reader.sign.brush.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BrushStyle implements StrokeRenderer {

    protected Paint paint;
    /**
     * Painter reads this field directly, both as the start-point size and as the width it writes
     * to a Parcel.
     */
    protected int strokeWidth;

    public BrushStyle() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public abstract void drawStroke(Canvas canvas);

    public void setStrokeWidth(int strokeWidth) {
        paint.setStrokeWidth(this.strokeWidth);
        this.strokeWidth = strokeWidth;
    }
}
