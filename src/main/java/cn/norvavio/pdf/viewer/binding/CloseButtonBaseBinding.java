/*
 * Abstract binding exposing one ImageView close button as a public final field, filled once by a
 * subclass constructor; it declares no bindable variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class CloseButtonBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;
  protected CloseButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
  }
}
