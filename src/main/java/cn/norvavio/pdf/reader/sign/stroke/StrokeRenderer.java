package cn.norvavio.pdf.reader.sign.stroke;

/**
 * Receives the points StrokeController produces. getSpacing times the current width gives the
 * minimum distance between kept points.
 */
public interface StrokeRenderer {
  /**
   * Adds stroke point.
   *
   * @param x x value
   * @param y y value
   * @param width stroke width
   */
  void addPoint(final float x, final float y, final float width);

  /**
   * Ends the stroke.
   */
  void finish();

  /**
   * Adds preview stroke point.
   *
   * @param x x value
   * @param y y value
   * @param width stroke width
   */
  void addPreviewPoint(final float x, final float y, final float width);

  /**
   * Returns stroke spacing.
   */
  float getSpacing();
}
