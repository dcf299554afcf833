/*
 * Abstract binding for an annotation group row: three TextView fields set once by a subclass
 * constructor, plus a bindable GroupViewHolder that subclasses route clicks to. Subclasses
 * implement setHolder to store the holder and schedule a rebind; until it is called mHolder is
 * null.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder;

public abstract class GroupItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;
  @NonNull
  public final TextView secondText;
  @NonNull
  public final TextView thirdText;
  @Bindable
  protected GroupViewHolder mHolder;

  protected GroupItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView firstText, TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
  public abstract void setHolder(@Nullable GroupViewHolder holder);

}
