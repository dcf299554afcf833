package cn.norvavio.pdf.viewer.edit;

import android.graphics.RectF;

/**
 * A free-text box in view coordinates while it is moved or resized: its corners and the border
 * drawn around them.
 */
public class SelectionShape {
    private final QuadPoints quadPoints = new QuadPoints();
    private boolean valid;

    public QuadPoints getQuadPoints() {
        return quadPoints;
    }

    public void setPoints(float[] points) {
        quadPoints.set(points);
        valid = points != null && points.length >= 8;
    }

    public void setFrom(SelectionShape other) {
        quadPoints.set(other.quadPoints);
        valid = other.valid;
    }

    public SelectionShape snapshot() {
        SelectionShape copy = new SelectionShape();
        copy.setFrom(this);
        return copy;
    }

    public void clear() {
        quadPoints.set((float[]) null);
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The upright bounds of the box.
     */
    public RectF getBounds() {
        return quadPoints.getRect();
    }

    /**
     * The border drawn around the box: its corners.
     */
    public QuadPoints getBorder() {
        return quadPoints;
    }

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }

    public void shiftBy(float dx, float dy) {
        quadPoints.offset(dx, dy);
    }

    /**
     * Moves the first corner (top left) to the point, keeping the box at least minSize across.
     */
    public void startAt(float x, float y, float minSize) {
        RectF r = quadPoints.getContentRect();
        r.left = Math.min(x, r.right - minSize);
        r.top = Math.min(y, r.bottom - minSize);
        setRect(r);
    }

    /**
     * Moves the second corner (bottom right) to the point, keeping the box at least minSize across.
     */
    public void extendTo(float x, float y, float minSize) {
        RectF r = quadPoints.getContentRect();
        r.right = Math.max(x, r.left + minSize);
        r.bottom = Math.max(y, r.top + minSize);
        setRect(r);
    }

    private void setRect(RectF r) {
        quadPoints.set(new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom});
        valid = true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectionShape && quadPoints.equals(((SelectionShape) o).quadPoints);
    }

    @Override
    public int hashCode() {
        return quadPoints.hashCode();
    }
}
