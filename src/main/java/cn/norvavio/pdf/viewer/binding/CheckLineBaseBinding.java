/*
 * Abstract binding that exposes four CheckLineImgView instances as public final fields, set once
 * by a subclass constructor from views it maps out of its layout; it declares no bindable
 * variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;

public abstract class CheckLineBaseBinding extends ViewDataBinding {
  @NonNull
  public final CheckLineImgView lineView0;
  @NonNull
  public final CheckLineImgView lineView1;
  @NonNull
  public final CheckLineImgView lineView2;
  @NonNull
  public final CheckLineImgView lineView3;
  /**
   * Views are stored in argument order, so the subclass decides which mapped slot becomes which
   * field.
   */
  protected CheckLineBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckLineImgView lineView0, CheckLineImgView lineView1, CheckLineImgView lineView2, CheckLineImgView lineView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineView0 = lineView0;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.lineView3 = lineView3;
  }
}
