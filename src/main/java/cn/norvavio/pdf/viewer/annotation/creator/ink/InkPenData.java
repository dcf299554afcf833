package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One ink stroke: its points in page units on its page, colour and width, and for drawing on the
 * screen its path, paint and stroke cap (a Paint.Cap ordinal).
 */
public class InkPenData {
    public int pageNumber;
    public int color;
    public float width;
    public int strokeCap;
    public List<PointF> points = new ArrayList<>();
    public Path path;
    public Paint paint;

    /**
     * Makes this stroke a copy of src, with copies of its points, path and paint.
     */
    public void copyFrom(InkPenData src) {
        pageNumber = src.pageNumber;
        color = src.color;
        width = src.width;
        strokeCap = src.strokeCap;
        points = new ArrayList<>(src.points.size());
        for (PointF point : src.points) {
            points.add(new PointF(point.x, point.y));
        }
        path = src.path != null ? new Path(src.path) : null;
        paint = src.paint != null ? new Paint(src.paint) : null;
    }

    public static InkPenData copyOf(InkPenData src) {
        return copyOf(src, true);
    }

    /**
     * Without points the copy keeps the stroke's style and page, an empty point list and an empty
     * path.
     */
    public static InkPenData copyOf(InkPenData src, boolean withPoints) {
        InkPenData copy = new InkPenData();
        copy.copyFrom(src);
        if (!withPoints) {
            copy.points = new ArrayList<>();
            copy.path = new Path();
        }
        return copy;
    }

    /**
     * The stroke of one trace of an ink annotation.
     */
    public static InkPenData fromAnnotation(PDFAnnotation annotation, int traceIndex, int pageNumber) {
        InkPenData data = new InkPenData();
        data.pageNumber = pageNumber;
        data.color = annotation.getColor();
        data.width = annotation.getBorderWidth();
        data.strokeCap = Paint.Cap.ROUND.ordinal();
        PointF[] trace = annotation.getInkTrace(traceIndex);
        if (trace != null) {
            data.points.addAll(Arrays.asList(trace));
        }
        return data;
    }
}
