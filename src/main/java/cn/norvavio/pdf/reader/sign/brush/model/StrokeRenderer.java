/*
 * Callbacks a brush receives while a stroke is rebuilt: a sized start point, further pressure
 * points, then the finished flag.
 */
package cn.norvavio.pdf.reader.sign.brush.model;

import android.graphics.Path;

public interface StrokeRenderer {

    void setFinished(boolean finished);

    void addPoint(float x, float y, float pressure);

    void moveTo(Path path, float width, float height, float x, float y, float pressure);
}
