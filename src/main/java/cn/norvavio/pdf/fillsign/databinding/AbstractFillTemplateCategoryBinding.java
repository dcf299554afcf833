/*
 * Declares the views of a template category screen (a RecyclerView, a refresh layout and a
 * placeholder stub) for a concrete subclass to bind. The constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding and stores the views. Unlike the
 * other bindings here, this class keeps no model field, leaving setViewModel entirely to the
 * subclass.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm.FillTemplateCategoryVM;

public abstract class AbstractFillTemplateCategoryBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView listView;
    /**
     * A ViewStubProxy, so the view it stands for exists only once the stub has been inflated.
     */
    @NonNull
    public final ViewStubProxy placeholder;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected AbstractFillTemplateCategoryBinding(Object bindingComponent, View root, int localFieldCount,
                                                  RecyclerView listView, ViewStubProxy placeholder,
                                                  SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
        this.placeholder = placeholder;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable FillTemplateCategoryVM viewModel);
}
