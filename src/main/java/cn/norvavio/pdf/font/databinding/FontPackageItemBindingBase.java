/*
 * Abstract data-binding base for a layout with one image view and two text views, built by its
 * subclass from mapped views.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FontPackageItemBindingBase extends ViewDataBinding {

  protected FontPackageItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFontPackageSel,
      TextView tvFontPackageDesc,
      TextView tvFontPackageName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
