/*
 * Base class for a placeable signature image on a page. It keeps a mutable bounds rectangle, a
 * rotation in degrees and a selection flag, while subclasses supply the label and bitmap. The
 * minimum size used by resizing is a fixed base width of 29.765, with a height that keeps the
 * starting bounds' aspect ratio.
 */
package cn.norvavio.moffice.pdf.core.sign;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;

public abstract class SignItem {

    protected RectF bounds;

    protected float rotation = 0.0f;

    private boolean selected;

    private float baseWidth;


    private float baseHeight;

    protected SignRepresentation representation;

    public SignItem(RectF position, float baseWidth, SignRepresentation representation) {
        this.bounds = position;
        this.baseWidth = 29.765f;
        // A 100 by 50 starting rectangle gives a base height of 0.5 × 29.765 ≈ 14.88.
        this.baseHeight = bounds.height() / bounds.width() * 29.765f;
        this.representation = representation;
    }

    public abstract String getLabel();

    public abstract Bitmap getBitmap();

    public void rotate(float r) {
        rotation += r;
        // Java's % keeps the sign, so rotating by -30 from 0 stores -30, and 370 becomes 10.
        rotation = rotation % 360;
    }

    public void move(float dx, float dy) {
        if (bounds != null) {
            bounds.offset(dx, dy);
        }
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setSelected(boolean s) {
        selected = s;
    }


    public float getBaseHeight() {
        return baseHeight;
    }


    public float getBaseWidth() {
        return baseWidth;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getRotation() {
        return rotation;
    }

    public SignRepresentation getRepresentation() {
        return representation;
    }

    public boolean isSelected() {
        return selected;
    }

}
