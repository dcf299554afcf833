/*
 * Abstract holder for an annotation list row's views (an icon, type and reply text views and a
 * divider) plus the bindable ChildViewHolder that subclasses route clicks to. Subclasses fill the
 * final view fields once through the constructor and implement setHolder to store the holder and
 * schedule a rebind.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.annotation.list.holder.ChildViewHolder;

public abstract class AnnotationItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView replyContentText;
  @NonNull
  public final TextView typeText;
  /**
   * Set only through setHolder and read when a click arrives, so it may be null until then.
   */
  @Bindable
  protected ChildViewHolder mHolder;

  @NonNull
  public final ImageView icon;
  @NonNull
  public final View divider;

  @NonNull
  public final TextView replyMarkText;
  protected AnnotationItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivType, ImageView icon, TextView typeText, TextView replyMarkText, TextView replyContentText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.typeText = typeText;
    this.replyMarkText = replyMarkText;
    this.replyContentText = replyContentText;
    this.divider = divider;
  }
  public abstract void setHolder(@Nullable ChildViewHolder holder);

}
