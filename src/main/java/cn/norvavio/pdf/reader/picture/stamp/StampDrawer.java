/*
 * Draws a drawable at its intrinsic size, centered on one corner of a bounds rectangle chosen by
 * an anchor code. A Builder collects the drawable, the bounds and the anchor. The drawer keeps the
 * bounds reference, so changing that rectangle later moves the next draw. Each draw resets and
 * reuses one matrix and one rect.
 */
package cn.norvavio.pdf.reader.picture.stamp;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class StampDrawer {
    /**
     * 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; any other value draws nothing.
     */
    private int anchor;
    private RectF bounds;
    private Rect clipRect;
    private Drawable drawable;
    private Matrix matrix;

    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public void draw(@NonNull Canvas canvas) {
        this.matrix.reset();
        float anchorX;
        float anchorY;
        switch (this.anchor) {
            case 0:
                anchorX = this.bounds.left;
                anchorY = this.bounds.top;
                break;
            case 1:
                anchorX = this.bounds.right;
                anchorY = this.bounds.top;
                break;
            case 2:
                anchorX = this.bounds.left;
                anchorY = this.bounds.bottom;
                break;
            case 3:
                anchorX = this.bounds.right;
                anchorY = this.bounds.bottom;
                break;
            default:
                return;
        }
        // Centers the drawable on the chosen corner of the bounds.
        this.matrix.postTranslate(anchorX - (getWidth() >> 1), anchorY - (getHeight() >> 1));
        this.clipRect.set(0, 0, getWidth(), getHeight());
        // save and restore keep the translation from leaking into later drawing on the canvas.
        canvas.save();
        canvas.concat(this.matrix);
        this.drawable.setBounds(this.clipRect);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    public StampDrawer(Builder builder) {
        this.drawable = builder.drawable;
        this.bounds = builder.bounds;
        this.anchor = builder.anchor;
        this.matrix = new Matrix();
        this.clipRect = new Rect();
    }

    public static class Builder {
        private int anchor;
        private RectF bounds;
        private Drawable drawable;

        public Builder setAnchor(int anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /**
         * Drawable and bounds must be set before draw; an unset anchor means 0.
         */
        public StampDrawer build() {
            return new StampDrawer(this);
        }
    }
}
