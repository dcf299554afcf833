/*
 * Base binding for a child row whose only bound value is a ChildViewHolder. It keeps no view
 * references, and a subclass implements setHolder to store the holder and refresh the row.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.viewer.annotation.list.holder.ChildViewHolder;

public abstract class ChildItemBinding extends ViewDataBinding {



    @Bindable
    protected ChildViewHolder holder;

    protected ChildItemBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHolder(@Nullable ChildViewHolder childViewHolder);



}
