/*
 * Abstract binding exposing five CircleColorView swatches as public final fields, colorView0 to
 * colorView4, each set once by a subclass constructor from its mapped layout. It declares no
 * bindable variables, so callers work with the views directly.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class ColorPaletteBaseBinding extends ViewDataBinding {
  @NonNull
  public final CircleColorView colorView0;
  @NonNull
  public final CircleColorView colorView1;
  @NonNull
  public final CircleColorView colorView2;
  @NonNull
  public final CircleColorView colorView3;
  @NonNull
  public final CircleColorView colorView4;
  protected ColorPaletteBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleColorView colorView0, CircleColorView colorView1, CircleColorView colorView2, CircleColorView colorView3, CircleColorView colorView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorView0 = colorView0;
    this.colorView1 = colorView1;
    this.colorView2 = colorView2;
    this.colorView3 = colorView3;
    this.colorView4 = colorView4;
  }
}
