/*
 * Abstract data-binding base for a layout with a RecyclerView and three text views; its subclass
 * builds it from views already mapped out of the inflated root.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class FontPackageDialogBindingBase extends ViewDataBinding {

  protected FontPackageDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFontPackage,
      TextView tvFontPackageCancel,
      TextView tvFontPackageOk,
      TextView tvFontPackageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
