/*
 * Abstract data-binding base for a layout with one check box and four text views; its subclass
 * builds it from views already mapped out of the inflated root.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class FontCheckRetBindingBase extends ViewDataBinding {

  protected FontCheckRetBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbFontCheckRet,
      TextView tvFontCheckRetCancel,
      TextView tvFontCheckRetFonts,
      TextView tvFontCheckRetOk,
      TextView tvFontCheckRetTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
