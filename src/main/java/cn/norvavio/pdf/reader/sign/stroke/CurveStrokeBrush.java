/*
 * Builds the filled outline of a variable-width stroke on a Path. moveTo hands over the path and
 * resets state. Each addPoint extends the left edge with quadratic curves and queues points for
 * the right edge. setFinished curves back through the queued points in reverse to close the
 * outline.
 */
package cn.norvavio.pdf.reader.sign.stroke;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import cn.norvavio.pdf.reader.sign.brush.model.BrushStyle;

import java.util.ArrayList;
import java.util.Vector;

public class CurveStrokeBrush extends BrushStyle {
  class Segment {
    public Segment(float ctrlX, float ctrlY, float endX, float endY) {
    }
  }

  private Path path;

  private PointF lastMid = new PointF();
  private Vector<PointF> midPoints = new Vector(20);
  private float prevMidX;
  private float prevMidY;
  private float baseWidth;
  private float lastWidth;
  private float ctrlX;
  private float ctrlY;
  private float lastX;
  private float lastY;
  private boolean recordSegments;
  private ArrayList<Segment> segments;
  private boolean firstPoint;

  public CurveStrokeBrush() {
    setStrokeWidth(8);
    setColor(Color.BLACK);
  }

  @Override
  public void addPoint(float x, float y, float pressure) {
    if (lastX == x && lastY == y) {
      return;
    }
    float w;
    float w2;
    float vx = x - lastX;
    float vy = y - lastY;
    float r2 = vx * vx + vy * vy;
    // The squared half of the last width: with width 8, steps under 4 units (r2 < 16) are dropped.
    float or = lastWidth * lastWidth / 4.0f;
    if (r2 < or) {
      //如果和上一个点的距离太近不画
      return;
    }

    float r = (float) Math.sqrt(r2);
    // Unit normal to the movement. Moving from (0,0) to (10,0) gives (0,-1), so with width 8 the
    // left side is (0,8) and the right side is (0,-8).
    float ox = vy / r;
    float oy = -vx / r;

    w = lastWidth * ox;
    w2 = lastWidth * oy;

    float bw = baseWidth * pressure;
    float bw1 = bw * ox;
    float bw2 = bw * oy;

    float leftX = lastX - w;
    float leftY = lastY - w2;
    float rightX = lastX + w;
    float rightY = lastY + w2;
    if (firstPoint) {
      // Start cap: the control point sits two widths behind the start along the movement, so the
      // curve rounds from the right side to the left.
      float ctrlX = lastX + 2 * w2;
      float ctlrY = lastY - 2 * w;
      path.moveTo(rightX, rightY);
      if (recordSegments) {
        segments.add(new Segment(ctrlX, ctlrY, leftX, leftY));
      }
      path.quadTo(ctrlX, ctlrY, leftX, leftY);
      this.ctrlX = leftX;
      this.ctrlY = leftY;
      firstPoint = false;
      midPoints.addElement(new PointF(rightX, rightY));
    } else {
      // lastMid is the last right-edge point already stored in midPoints, so this averages that
      // point in place with the new right offset.
      lastMid.x = (lastMid.x + rightX) / 2;
      lastMid.y = (lastMid.y + rightY) / 2;

      float midX = (prevMidX + leftX) / 2;
      float midY = (prevMidY + leftY) / 2;
      if (recordSegments) {
        segments.add(new Segment(ctrlX, ctrlY, (ctrlX + midX) / 2, (ctrlY + midY) / 2));
      }
      float ctrlX = this.ctrlX;
      float ctlrY = this.ctrlY;
      // Curves from the stored control point to halfway toward the new left midpoint; that
      // midpoint then becomes the next control.
      path.quadTo(this.ctrlX,
          this.ctrlY, (ctrlX + midX) / 2, (ctlrY + midY) / 2);
      this.ctrlX = midX;
      this.ctrlY = midY;
    }

    // The new point is offset by the new width bw, so the next step uses this point's thickness.
    prevMidX = x - bw1;
    prevMidY = y - bw2;

    lastMid = new PointF(x + bw1, y + bw2);
    midPoints.addElement(lastMid);

    lastWidth = bw;
    lastX = x;
    lastY = y;
  }

  @Override public void drawStroke(Canvas canvas) {
    // Nothing is drawn until addPoint has produced a first segment.
    if (firstPoint) {
      return;
    }

    canvas.drawPath(this.path, this.paint);
  }

  @Override public void moveTo(Path path, float screenDensity, float ppi, float x, float y,
      float pressureScale) {
    firstPoint = true;
    lastX = x;
    lastY = y;
    baseWidth = screenDensity;
    lastWidth = baseWidth * pressureScale;
    this.path = path;
    this.path.setFillType(Path.FillType.WINDING);
  }

  @Override public void setFinished(boolean recordSegments) {
    this.path.quadTo(ctrlX, ctrlY, prevMidX, prevMidY);
    if (midPoints.isEmpty()) {
      return;
    }

    PointF lastPoint = null;
    float lastx = lastX;
    float lasty = lastY;

    float x;
    float y;
    PointF midPointF;
    // Walks the right edge backwards, using each point as the control and the midpoint to the next
    // point as the end. The lineTo then reaches the first right-edge point at the start cap.
    for (int i = midPoints.size() - 1; i >= 0; --i) {
      midPointF = midPoints.elementAt(i);
      x = midPointF.x;
      lastPoint = midPointF;
      y = midPointF.y;
      path.quadTo(lastx, lasty, (x + lastx) / 2, (lasty + y) / 2);
      lastx = x;
      lasty = y;
    }
    // Without segment recording, the queued points are dropped and the control point moves to the
    // outline's start.
    if (!this.recordSegments) {
      midPoints.clear();
      ctrlX = lastx;
      ctrlY = lasty;
    }
    this.path.lineTo(lastPoint.x, lastPoint.y);
  }
}
