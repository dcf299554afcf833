/*
 * Turns touch events into smoothed, weighted points for a StrokeRenderer. Each event's speed or
 * pressure becomes a weight. The last ten points are averaged and passed through a distance filter
 * to the renderer. A down event only previews the point. An up event drains the window, draws a
 * tapering tail, calls finish and resets the filter.
 */
package cn.norvavio.pdf.reader.sign.stroke;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;

import java.util.LinkedList;

public class StrokeController implements StrokeMarker {
  /**
   * Forward and sideways weights of the end-of-stroke tail, about 0.99 and 0.13.
   */
  private static final float maxWidthFactor =
      (float) (3 / Math.sqrt(9.16f));
  private static final float minWidthFactor =
      (float) (0.4f / Math.sqrt(9.16f));

  /**
   * addPoint expects these codes, not MotionEvent's own action constants.
   */
  private int actionDown = 0;
  private int actionMove = 1;
  private int actionUp = 2;

  /**
   * Last point sent to the renderer; -1 for both coordinates means the stroke has no point yet.
   */
  private float lastX = -1;
  private float lastY = -1;

  private float dirX;
  private float dirY;
  private float lastWidth;
  private float lastSpeed;
  private float speedScale;

  private boolean forcePreview = false;

  private StrokeRenderer renderer;
  private VelocityTracker velocityTracker;
  private LinkedList<StrokePoint> points;

  private PressureModel pressureModel;

  public StrokeController(StrokeRenderer renderer, float speedScale) {
    this.speedScale = speedScale;
    this.renderer = renderer;
    this.velocityTracker = VelocityTracker.obtain();
    this.points = new LinkedList<StrokePoint>();
    this.pressureModel = new PressureModel();
  }

  /**
   * Turns one batched historical sample into a standalone MOVE event, which the caller must
   * recycle.
   */
  private MotionEvent copyHistoricalEvent(MotionEvent source, int pos) {
    return MotionEvent
        .obtain(source.getDownTime(),
            source.getHistoricalEventTime(pos),
            MotionEvent.ACTION_MOVE,
            source.getHistoricalX(pos),
            source.getHistoricalY(pos),
            source.getHistoricalPressure(pos),
            source.getHistoricalSize(pos),
            source.getMetaState(), source.getXPrecision(), source.getYPrecision(),
            source.getDeviceId(), source.getEdgeFlags());
  }

  private void drawInterpolated(
      float lastX, float lastY, float lastWidth,
      float currentX, float currentY, float currentWidth) {
    // Samples d = 0, 0.1 and so on up to about 1. Position moves linearly, but width follows d
    // cubed, so at d = 0.5 it has changed only 12.5 percent.
    float incr = 0.1f;
    float d = 0;
    float x;
    float y;
    float width;
    while (d < 1.0f + incr) {
      x = lastX + (currentX - lastX) * d;
      y = lastY + (currentY - lastY) * d;
      width = lastWidth + (currentWidth - lastWidth) * d * d * d;
      renderer.addPoint(x, y, width);
      d += incr;
    }
  }

  private void addFilteredPoint(float x, float y, float eventPressure) {
    float deltaY = 0.0f;
    // First point of a stroke: the direction resets to zero and the point is never filtered out.
    if (lastX < 0 && lastY < 0) {
      dirX = 0.0f;
    } else {
      float deltaX = x - lastX;
      deltaY = y - lastY;
      float dist = deltaX * deltaX + deltaY * deltaY;
      // The minimum step scales with the previous weight: weight 0.5 and spacing 2 need at least 1
      // unit of movement.
      float spacing = lastWidth * renderer.getSpacing();
      // skip points closer than the current spacing
      if (dist < spacing * spacing) {
        return;
      }
      dirX = deltaX;
    }
    dirY = deltaY;
    lastX = x;
    lastY = y;
    lastWidth = eventPressure;

    renderer.addPoint(x, y, eventPressure);
  }

  private void processEvent(MotionEvent event) {
    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    final boolean actionMoved = action == MotionEvent.ACTION_MOVE;
    final boolean actionDown = action == MotionEvent.ACTION_DOWN;
    // Any action other than down or move, cancel included, ends the stroke as an up.
    final int actionPolicy = actionDown ? this.actionDown : actionMoved ? this.actionMove : this.actionUp;
    final float speed = updateSpeed(event);

    addPoint(event.getX(), event.getY(), event.getPressure(), event.getSize(), speed, actionPolicy);
  }

  private float updateSpeed(MotionEvent event) {
    velocityTracker.addMovement(event);
    // Speed is the velocity vector's length in pixels per second divided by speedScale. A zero
    // reading reuses the last non-zero speed.
    velocityTracker.computeCurrentVelocity(1000);
    float nowSpeed = (float) Math.sqrt(
        Math.pow(velocityTracker.getXVelocity(), 2) + Math.pow(velocityTracker.getYVelocity(), 2)
    ) / speedScale;
    if (nowSpeed == 0) {
      return lastSpeed;
    } else {
      lastSpeed = nowSpeed;
      return lastSpeed;
    }
  }

  /**
   * Weighted average with weight 1 for the newest point; position weights shrink by 0.65 and
   * pressure weights by 0.9 for each older point. With x = 10 newest and x = 0 before it, x = 10 /
   * 1.65, about 6.06. It is only called on a non-empty list.
   */
  private StrokePoint computeWeightedPoint() {
    float xWeight = 1.0f;
    float totalXWeight = 0.0f;
    float x = 0.0f;
    float yWeight = 1.0f;
    float totalYWeight = 0.0f;
    float y = 0.0f;
    float fWeight = 1.0f;
    float totalFWeight = 0.0f;
    float f = 0.0f;
    int last = points.size() - 1;
    for (int i = last; i >= 0; i--) {
      StrokePoint p = points.get(i);
      x += p.x * xWeight;
      y += p.y * yWeight;
      f += p.f * fWeight;
      totalXWeight += xWeight;
      totalYWeight += yWeight;
      totalFWeight += fWeight;
      xWeight *= 0.65f;
      yWeight *= 0.65f;
      fWeight *= 0.9f;
    }

    x /= totalXWeight;
    y /= totalYWeight;
    f /= totalFWeight;
    return StrokePoint.obtain(x, y, f);
  }

  private void endStroke() {
    // Flush the remaining points.
    while (points.size() > 0) {
      // Each pass averages the remaining points and then drops the oldest, so the output converges
      // on the last raw sample.
      StrokePoint p = computeWeightedPoint();
      addFilteredPoint(p.x, p.y, p.f);
      p.recycle();
      StrokePoint toRecycle = points.removeFirst();
      toRecycle.recycle();
    }

    // Unit perpendicular of the last direction, or zero if the stroke never moved.
    float l = (float) Math.sqrt(dirX * dirX + dirY * dirY);
    float x = 0.0f;
    float y = 0.0f;
    if (0 != l) {
      x = -dirY / l;
      y = dirX / l;
    }
    // With k = 3 * spacing * lastWidth, the tail lands about 0.99k ahead and 0.13k to the side.
    // Moving right, it ends at (lastX + 0.99k, lastY + 0.13k), and the width tapers to a
    // hundredth.
    float tailX = lastX + renderer.getSpacing() * 3.0f * lastWidth * (y * maxWidthFactor + x * minWidthFactor);
    float tailY = lastY - renderer.getSpacing() * 3.0f * lastWidth * (x * maxWidthFactor - y * minWidthFactor);
    drawInterpolated(lastX, lastY, lastWidth, tailX, tailY, lastWidth / 100.0f);

    renderer.finish();

    velocityTracker.clear();
    lastSpeed = 0.0f;
    dirX = 0.0f;
    dirY = 0.0f;
    lastX = -1;
    lastY = -1;
  }

  /**
   * 添加一个点信息。
   *
   */
  public void addPoint(float x, float y, float pressure, float size, float velocity, int action) {
    // Down and move weights are lifted by a margin. When speed-based, the weight becomes 0.75p +
    // 0.25, so 0.01 becomes 0.2575; up events skip this unless forcePreview is set.
    pressure = pressureModel.computePressure(pressure, size, velocity);
    if (action == actionDown || action == actionMove || forcePreview) {
      float margin = pressureModel.isSpeedBased() ? 0.25f : 0.125f;
      float interpolated = (1.0f - margin) * pressure + margin;
      pressure = interpolated;
    }

    // Above 0.75, weights grow at a third of the rate, so 1 becomes about 0.833.
    if (pressure > 0.75f) {
      pressure = 0.75f + (pressure - 0.75f) / 3.0f;
    }

    StrokePoint point = StrokePoint.obtain(x, y, pressure);
    while (this.points.size() >= 10) {
      StrokePoint toRecycle = this.points.removeFirst();
      toRecycle.recycle();
    }
    points.add(point);
    StrokePoint p = computeWeightedPoint();

    // The filter never sees a down, so lastX stays -1 and the first move starts the filtered
    // stroke.
    if (actionDown == action) {
      renderer.addPreviewPoint(p.x, p.y, p.f);
      p.recycle();
    } else {
      addFilteredPoint(p.x, p.y, p.f);
      p.recycle();
      if (actionUp == action) {
        endStroke();
      }
    }
  }

  /**
   * 添加一个MotionEvent，移动事件会先处理其历史点。
   *
   */
  public void addEvent(MotionEvent event) {
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    // History samples are replayed oldest first before the current position, each one also going
    // through the velocity tracker.
    if (MotionEvent.ACTION_MOVE == action) {
      int historySize = event.getHistorySize();
      for (int i = 0; i < historySize; ++i) {
        MotionEvent eHistory = copyHistoricalEvent(event, i);
        processEvent(eHistory);
        eHistory.recycle();
      }
    }

    processEvent(event);
  }

  /**
   * 清除当前的点信息。
   */
  public void clearPoints() {
    // Only the smoothing window is emptied; direction, last position and speed are kept.
    if (this.points.size() > 0) {
      this.points.clear();
    }
  }
}
