package app.vision.kit.sdk.core.result.doc;

import android.graphics.Point;

/**
 * The four corners of a document in an image, in pixels; read from and written as JSON.
 */
public class DocCoordinates {
    private Point topLeft;
    private Point topRight;
    private Point bottomLeft;
    private Point bottomRight;

    public DocCoordinates() {
    }

    public DocCoordinates(DocCoordinates other) {
        topLeft = copy(other.topLeft);
        topRight = copy(other.topRight);
        bottomLeft = copy(other.bottomLeft);
        bottomRight = copy(other.bottomRight);
    }

    /**
     * Multiplies every coordinate by the factor, rounding to whole pixels.
     */
    public void scale(float factor) {
        scale(topLeft, factor);
        scale(topRight, factor);
        scale(bottomLeft, factor);
        scale(bottomRight, factor);
    }

    private static void scale(Point p, float factor) {
        if (p != null) {
            p.set(Math.round(p.x * factor), Math.round(p.y * factor));
        }
    }

    private static Point copy(Point p) {
        return p == null ? null : new Point(p.x, p.y);
    }
}
