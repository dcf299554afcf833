package cn.norvavio.moffice.pdf.core.sign.data;

import java.util.ArrayList;

/**
 * Vector form of a signature, stored as JSON beside its bitmap. signType 2 holds brush strokes in
 * paths, drawn on a panel of signPanelWidth x signPanelHeight; signType 1 names a scanned path
 * file in pointsPath.
 */
public class SignRepresentation {
    public int color;
    public float strokeWidth;
    public ArrayList<ArrayList<StrokePoint>> paths;
    public String pointsPath;
    public int signPanelWidth;
    public int signPanelHeight;
    public int signType;

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public ArrayList<ArrayList<StrokePoint>> getPaths() {
        return paths;
    }

    public int getSignType() {
        return signType;
    }

    /**
     * Scales the stroke points and width in place from the panel size to width x height, which
     * then becomes the panel size. Does nothing while the panel size is unknown.
     */
    public void transform(int width, int height) {
        if (signPanelWidth <= 0 || signPanelHeight <= 0) {
            return;
        }
        float sx = (float) width / signPanelWidth;
        float sy = (float) height / signPanelHeight;
        if (paths != null) {
            for (ArrayList<StrokePoint> stroke : paths) {
                if (stroke == null) {
                    continue;
                }
                for (StrokePoint p : stroke) {
                    p.x *= sx;
                    p.y *= sy;
                }
            }
        }
        strokeWidth *= Math.min(sx, sy);
        signPanelWidth = width;
        signPanelHeight = height;
    }
}
