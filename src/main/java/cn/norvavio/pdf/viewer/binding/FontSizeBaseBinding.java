/*
 * Abstract binding exposing a FrameLayout root and two ImageView icons, fontPlusIcon and
 * fontReduceIcon, as public final fields, set once by a subclass constructor; it holds no bindable
 * variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class FontSizeBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fontPlusIcon;
  @NonNull
  public final ImageView fontReduceIcon;
  
  @NonNull
  public final FrameLayout root;
  protected FontSizeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,FrameLayout  root, ImageView fontPlusIcon, ImageView fontReduceIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    
    this.root = root;
    this.fontPlusIcon = fontPlusIcon;
    this.fontReduceIcon = fontReduceIcon;
  }
}
