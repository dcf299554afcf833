package cn.norvavio.pdf.viewer.reader.control.transform;

/**
 * A zoom step for a scroll manager: either a scale factor around a fixed point, or a range the
 * scale animates through (from/to on each axis) around a focus point.
 */
public class ZoomMatrix {
    public float fromScaleX = 1.0f;
    public float toScaleX = 1.0f;
    public float fromScaleY = 1.0f;
    public float toScaleY = 1.0f;
    public float pivotX;
    public float pivotY;
    public boolean animated;

    /** Scales by sx, sy around (px, py) at once. */
    public void setScale(float sx, float sy, float px, float py) {
        fromScaleX = 1.0f;
        fromScaleY = 1.0f;
        toScaleX = sx;
        toScaleY = sy;
        pivotX = px;
        pivotY = py;
        animated = false;
    }

    /** Animates the scale from fromX/fromY to toX/toY around (px, py). */
    public void setScaleRange(float fromX, float toX, float fromY, float toY, float px, float py) {
        fromScaleX = fromX;
        toScaleX = toX;
        fromScaleY = fromY;
        toScaleY = toY;
        pivotX = px;
        pivotY = py;
        animated = true;
    }
}
