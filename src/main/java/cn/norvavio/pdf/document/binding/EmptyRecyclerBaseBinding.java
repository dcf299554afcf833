/*
 * Holds the typed references for a layout built around an EmptyRecyclerView, plus a ViewStubProxy
 * for a lazily inflated empty view. Both are final and are set only by the concrete binding's
 * constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public abstract class EmptyRecyclerBaseBinding extends ViewDataBinding {

    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final EmptyRecyclerView recyclerView;

    protected EmptyRecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, EmptyRecyclerView recyclerView, ViewStubProxy emptyStub) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyStub = emptyStub;
    }
}
