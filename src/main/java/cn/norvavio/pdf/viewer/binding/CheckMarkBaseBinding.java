/*
 * Abstract binding exposing a single CheckMarkView as a public final field, supplied once by a
 * subclass from its mapped layout; it declares no bindable variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public abstract class CheckMarkBaseBinding extends ViewDataBinding {
  @NonNull
  public final CheckMarkView checkMark;
  protected CheckMarkBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckMarkView checkMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkMark = checkMark;
  }
}
