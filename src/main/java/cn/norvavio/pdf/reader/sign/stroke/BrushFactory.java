/*
 * Maps a brush type to a drawing proxy: 2 gives the signature brush proxy, 1 the image proxy, and
 * any other value gives null.
 */
package cn.norvavio.pdf.reader.sign.stroke;

import android.content.Context;

import cn.norvavio.pdf.reader.sign.brush.ImageSignDrawProxy;
import cn.norvavio.pdf.reader.sign.brush.SignBrushDrawProxy;

public class BrushFactory {

  public StrokeBrush createBrush(Context context, int type) {
    StrokeBrush brush = null;
    if (type == 2) {
      brush = new SignBrushDrawProxy(context);
    } else if (type == 1) {
      brush = new ImageSignDrawProxy(context);
    }
    return brush;
  }
}
