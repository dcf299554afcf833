/*
 * Stores the context and view size, and calls the onSizeChanged hook after each width or height
 * change so subclasses can react to a resize.
 */
package cn.norvavio.pdf.reader.sign.stroke;

import android.content.Context;

public abstract class BaseStrokeBrush implements StrokeBrush {
  protected Context context;
  protected int width;
  protected int height;

  public BaseStrokeBrush(Context context) {
    this.context = context;
  }

  @Override
  public void setWidth(int w) {
    this.width = w;
    onSizeChanged();
  }

  @Override
  public void start() {

  }

  @Override
  public void setHeight(int h) {
    this.height = h;
    onSizeChanged();
  }

  public void onSizeChanged() {
  }
}
