/*
 * Base binding for a layout with one RecyclerView, which the subclass constructor passes in once
 * and which is kept in a public final field.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemListBaseBinding extends ViewDataBinding {

  @NonNull

  public final RecyclerView itemList;

  protected ItemListBaseBinding(Object bindingComponent, View root, int localFieldCount,

      RecyclerView itemList) {

    super( bindingComponent, root, localFieldCount);

    this.itemList = itemList;

  }

}
