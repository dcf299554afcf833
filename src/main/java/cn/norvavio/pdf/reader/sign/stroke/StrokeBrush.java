package cn.norvavio.pdf.reader.sign.stroke;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Brush tied to a view; setWidth and setHeight follow the view's size.
 */
public interface StrokeBrush {
  /**
   * called when view size changed
   *
   * @param w width of view
   */
  public void setWidth(int w);

  /**
   * height
   *
   * @param h height of view
   */
  public void setHeight(int h);

  /**
   * clear all cache data
   */
  void clear();

  /**
   * BaseStrokeBrush leaves this empty, so subclasses override it only when they need it.
   */
  public void start();

  /**
   * draw on canvas
   *
   * @param canvasWidth canvas width
   * @param canvasHeight canvas height
   * @param canvas canvas to draw on
   */
  void drawOnCanvas(int canvasWidth, int canvasHeight, Canvas canvas);

  /**
   * draw text
   *
   * @param canvasWidth canvas width
   * @param canvasHeight canvas height
   * @param text text to draw
   */
  void drawText(int canvasWidth, int canvasHeight, String text);


  /**
   * handle touch event
   *
   * @param event touch event
   * @return result of handling the event
   */
  boolean handleTouch(MotionEvent event);

}
