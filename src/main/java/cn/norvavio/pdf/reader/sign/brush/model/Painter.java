/*
 * Holds one stroke as a list of pressure-tagged points and replays them into a CurveStrokeBrush to
 * draw it. Points arrive through addPoint or appendPoint. draw rebuilds the brush's stroke while
 * the stroke is open or dirty, then draws it shifted by an offset. finish marks the stroke
 * complete and rebuilds it once, so later draws reuse that built state until something sets dirty.
 * Color, width, both flags and the points go through a Parcel, and a restored painter is always
 * dirty.
 */
package cn.norvavio.pdf.reader.sign.brush.model;

import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;
import cn.norvavio.pdf.reader.sign.stroke.CurveStrokeBrush;

import java.util.ArrayList;

public class Painter implements Parcelable {
    private ArrayList<StrokePoint> points = new ArrayList<>();
    private Path path = new Path();
    private boolean finished;
    /**
     * Set by setColorAndWidth and by unparceling, so that draw rebuilds even a finished stroke.
     */
    private boolean dirty = false;
    private BrushStyle brush;
    private BrushStyle backupBrush;
    private int color;

    public Painter(int color, int strokeWidth) {
        this.color = color;
        initBrushes(strokeWidth);
    }

    private void initBrushes(int strokeWidth) {
        brush = new CurveStrokeBrush();
        backupBrush = new CurveStrokeBrush();

        brush.setColor(color);
        brush.setStrokeWidth(strokeWidth);

        backupBrush.setColor(color);
        backupBrush.setStrokeWidth(strokeWidth);
    }


    /**
     * Reads the two flags, the style and the points in the same order writeToParcel writes them.
     */
    protected Painter(Parcel in) {
        finished = in.readByte() != 0;
        dirty = in.readByte() != 0;
        color = in.readInt();
        initBrushes(in.readInt());
        int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            points.add(new StrokePoint(in.readFloat(), in.readFloat(), in.readFloat()));
        }
        // The new brush holds no stroke yet, so the next draw must rebuild it.
        dirty = true;
    }

    public static final Creator<Painter> CREATOR = new Creator<Painter>() {
        @Override
        public Painter createFromParcel(Parcel in) {
            return new Painter(in);
        }

        @Override
        public Painter[] newArray(int size) {
            return new Painter[size];
        }
    };

    public ArrayList<StrokePoint> getPoints() {
        return points;
    }

    /**
     * Reopens the stroke, so every draw rebuilds it until finish is called.
     */
    public void addPoint(float x, float y, float pressure) {
        finished = false;
        points.add(new StrokePoint(x, y, pressure));
    }

    /**
     * Restyles only the primary brush, then marks the painter dirty so the next draw rebuilds the
     * stroke with the new width.
     */
    public void setColorAndWidth(int color, int strokeWidth) {
        this.color = color;
        brush.setColor(color);
        brush.setStrokeWidth(strokeWidth);
        dirty = true;
    }

    public void draw(Canvas canvas, float offsetX, float offsetY) {
        // A finished, clean stroke skips the rebuild and redraws whatever the brush last built.
        if (!finished || dirty) {
            buildPath(points, path, brush);
            dirty = false;
        }
        drawWith(canvas, offsetX, offsetY, brush);
    }

    public void finish() {
        finished = true;
        buildPath(points, path, brush);
    }

    /**
     * Unlike addPoint, this leaves finished alone. On a finished, clean stroke the new point does
     * not appear until the painter is rebuilt.
     */
    public void appendPoint(float x, float y, float pressure) {
        points.add(new StrokePoint(x, y, pressure));
    }

    /**
     * Resets the path and starts the brush at the first point, with strokeWidth as both size
     * arguments. Each later point goes through addPoint, and the last point passes the finished
     * flag. For example, three points give one moveTo, two addPoint calls and one setFinished, and
     * a single point gives moveTo then setFinished. An empty list returns null and leaves both
     * path and brush untouched. The callers shown ignore the return value.
     */
    private Path buildPath(ArrayList<StrokePoint> points, Path path, BrushStyle currentPaint) {
        int count = points.size();
        if (count == 0) {
            return null;
        }
        path.reset();
        for (int i = 0; i < count; ++i) {
            StrokePoint p = points.get(i);
            if (i == 0) {
                int strokeWidth = currentPaint.strokeWidth;
                // mark start point
                currentPaint.moveTo(path, strokeWidth, strokeWidth, p.x, p.y, p.f);
            }
            if (i > 0 && i <= count - 1) {
                currentPaint.addPoint(p.x, p.y, p.f);
            }
            // mark end point
            if (i == count - 1) {
                currentPaint.setFinished(finished);
            }
        }
        return path;
    }


    /**
     * save and restore confine the translation to this stroke, so other painters drawn on the same
     * canvas are not shifted.
     */
    private void drawWith(Canvas canvas, float offsetX, float offsetY, BrushStyle currentPaint) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        currentPaint.drawStroke(canvas);
        canvas.restore();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeByte((byte) (dirty ? 1 : 0));
        dest.writeInt(color);
        // The width is read back from the brush, so it reflects the last setColorAndWidth, and the
        // Parcel constructor reapplies it through initBrushes.
        dest.writeInt(brush.strokeWidth);
        dest.writeInt(points.size());
        for (StrokePoint p : points) {
            dest.writeFloat((float) p.x);
            dest.writeFloat((float) p.y);
            dest.writeFloat((float) p.f);
        }
    }
}
