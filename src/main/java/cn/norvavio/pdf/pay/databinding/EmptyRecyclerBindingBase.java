/*
 * Abstract binding base for a layout that holds an EmptyRecyclerView and a view stub, exposing
 * both to callers as final public fields that are set once in the constructor.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public abstract class EmptyRecyclerBindingBase extends ViewDataBinding {

    @NonNull
    public final EmptyRecyclerView emptyRecyclerView;
    /**
     * Wraps the stub so that the layout it inflates, and that layout's binding, can be reached
     * later.
     */
    @NonNull
    public final ViewStubProxy emptyStub;

    protected EmptyRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, EmptyRecyclerView emptyRecyclerView, ViewStubProxy emptyStub) {
        super(bindingComponent, root, localFieldCount);
        this.emptyRecyclerView = emptyRecyclerView;
        this.emptyStub = emptyStub;
    }

}
