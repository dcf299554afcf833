/*
 * Abstract data binding base that exposes the benefit RecyclerView and the footer view of a
 * subscribe tab as final fields; a concrete binding locates both views and hands them to the
 * constructor, which stores each of them once.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base binding of a subscribe page tab: the benefit list and its footer.
 */
public abstract class FillSubscribeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View footerView;

    protected FillSubscribeFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView,
            View footerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.footerView = footerView;
    }
}
