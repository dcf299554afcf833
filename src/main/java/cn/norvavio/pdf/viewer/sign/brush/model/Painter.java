/*
 * Collects the touch points of one stroke, turns them into a Path through a BrushStyle, and draws
 * the result on a canvas at an offset. startPoint and addPoint append points, and finish marks the
 * stroke complete and builds it once. draw rebuilds from every point on each call while the stroke
 * is unfinished, or once after setStyleSize flags it dirty; otherwise it reuses the last build.
 * Only the two flags and the points are parcelled, so a restored painter gets new pen styles whose
 * color and width are never set.
 */
package cn.norvavio.pdf.viewer.sign.brush.model;

import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;
import cn.norvavio.pdf.viewer.draw.layer.PenBrushStyle;

import java.util.ArrayList;

/**
 * 功能：笔刷的路径信息
 */

public class Painter implements Parcelable {
    private ArrayList<StrokePoint> points = new ArrayList<>(); //感应点
    private BrushStyle strokeStyle; //stroke模式的样式
    private BrushStyle fillStyle;   //fill模式的样式
    private Path path = new Path(); //笔刷转换成的路径

    private boolean finished;       //是否已结束绘制
    private boolean dirty = false;  //脏标志,用于blush样式样式改变时提供刷新标志


    public Painter(int strokeColor, int strokeWidth) {
        strokeStyle = new PenBrushStyle();
        fillStyle = new PenBrushStyle();
        strokeStyle.setColor(strokeColor);
        strokeStyle.setStrokeWidth(strokeWidth);
        fillStyle.setColor(strokeColor);
        fillStyle.setStrokeWidth(strokeWidth);
    }


    /**
     * Reads the two flags and the points, in the same order writeToParcel writes them. Styles
     * start from the default pen style, and the path is rebuilt from the points.
     */
    protected Painter(Parcel in) {
        strokeStyle = new PenBrushStyle();
        fillStyle = new PenBrushStyle();
        finished = in.readByte() != 0;
        dirty = in.readByte() != 0;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            points.add(new StrokePoint(in.readFloat(), in.readFloat(), in.readFloat()));
        }
        // Only a finished stroke is built here; an unfinished one is built on its next draw call.
        if (finished) {
            buildPath(points, this.path, strokeStyle);
        }
    }


    /**
     * 构建路径
     * @param points 笔刷点
     * @param path   存储路径的path
     * @return path路径
     */
    private Path buildPath(ArrayList<StrokePoint> points, Path path, BrushStyle paint) {
        int count = points.size();

        // With no points the path is left as it was and null is returned; the callers shown ignore
        // the return value.
        if (count == 0) {
            return null;
        }

        // Reset before the style restarts the stroke on this path, so repeated rebuilds do not
        // stack on the previous one.
        path.reset();

        // The first point starts the stroke with the style's width as both width arguments, later
        // points are added, and the last point ends it; with a single point, i is both 0 and
        // count-1, so start and end both run on that point.
        for (int i = 0; i < count; i++) {
            StrokePoint s = points.get(i);
            if (i == 0) {
                paint.startStroke(path, paint.strokeWidth, paint.strokeWidth, s.x, s.y, s.f);
            }

            if (i > 0 && i <= count - 1) {
                paint.addStrokePoint(s.x, s.y, s.f);
            }

            if (i == count - 1) {
                // Passing the flag lets a stroke that is still being drawn end as unfinished.
                paint.endStroke(finished);
            }
        }
        return path;
    }

    /**
     * 绘制图形
     * @param canvas 画布
     * @param x      偏移量x
     * @param y      偏移量y
     * @param paint  笔刷样式
     */
    private void drawWithStyle(Canvas canvas, float x, float y, BrushStyle paint) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, y);
        paint.onDraw(canvas);
        canvas.restore();
    }


    public void finish() {
        finished = true;
        buildPath(points, this.path, strokeStyle);
    }

    /**
     * Clears finished so the next draw rebuilds; earlier points are not removed, so a new start
     * extends the same point list.
     */
    public void startPoint(float x, float y, float f) {
        finished = false;
        points.add(new StrokePoint(x, y, f));
    }

    /**
     * Only strokeStyle changes; dirty forces one rebuild on the next draw even when the stroke is
     * finished.
     */
    public void setStyleSize(int color, int size) {
        strokeStyle.setColor(color);
        strokeStyle.setStrokeWidth(size);
        dirty = true;
    }

    public void draw(Canvas canvas, float x, float y) {
        // Example: after finish with no style change, both tests fail and the cached build is
        // drawn; during drawing, each frame rebuilds from all points.
        if (!finished || dirty) {
            buildPath(points, this.path, strokeStyle);
            dirty = false;
        }
        drawWithStyle(canvas, x, y, strokeStyle);
    }


    /**
     * 添加新的灵敏点
     *             @param x 坐标x
     *             @param y 坐标y
     *
     * @param f   灵敏数据
     */
    public void addPoint(float x, float y, float f) {
        // Leaves finished and dirty alone, so an unfinished stroke picks the point up on its next
        // draw, while a finished one needs another rebuild trigger first.
        points.add(new StrokePoint(x, y, f));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: two flag bytes, a point count, then x, y
        // and f for each point.
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeByte((byte) (dirty ? 1 : 0));
        dest.writeInt(points.size());
        for (StrokePoint s : points) {
            dest.writeFloat(s.x);
            dest.writeFloat(s.y);
            dest.writeFloat(s.f);
        }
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
}
