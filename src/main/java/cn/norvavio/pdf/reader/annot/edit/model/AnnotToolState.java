package cn.norvavio.pdf.reader.annot.edit.model;

/**
 * An edit box as it was when the edit began (origin) and as it is now (current). Handle moves
 * change only the current box.
 */
public class AnnotToolState {
    private final AnnotHitInfo origin = new AnnotHitInfo();
    private final AnnotHitInfo current = new AnnotHitInfo();

    public AnnotHitInfo getOriginInfo() {
        return origin;
    }

    public AnnotHitInfo getCurrentInfo() {
        return current;
    }

    /**
     * Sets both boxes to the same corners.
     */
    public void set(float[] points) {
        origin.set(points);
        current.set(points);
    }

    public void clear() {
        origin.clear();
        current.clear();
    }

    public void copyFrom(AnnotToolState other) {
        origin.set(other.origin);
        current.set(other.current);
    }

    public void offset(float dx, float dy) {
        current.offset(dx, dy);
    }

    /**
     * Moves the left edge to x; the box stays at least minWidth wide.
     */
    public void moveStartHandle(float x, float y, float minWidth) {
        float left = Math.min(x, current.topRight.x - minWidth);
        current.topLeft.x = left;
        current.bottomLeft.x = left;
    }

    /**
     * Moves the right edge to x; the box stays at least minWidth wide.
     */
    public void moveEndHandle(float x, float y, float minWidth) {
        float right = Math.max(x, current.topLeft.x + minWidth);
        current.topRight.x = right;
        current.bottomRight.x = right;
    }

    public boolean hasChanged() {
        return !origin.equals(current);
    }

    /**
     * Drops the changes: the current box goes back to the origin.
     */
    public void reset() {
        current.set(origin);
    }
}
