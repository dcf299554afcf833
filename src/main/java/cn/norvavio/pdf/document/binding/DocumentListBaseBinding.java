/*
 * Base for a list screen that holds a RecyclerView, a SwipeRefreshLayout and a bindable
 * DocumentViewModel. The view references are fixed at construction, while the view model can be
 * replaced later through setViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;

public abstract class DocumentListBaseBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @Bindable
    protected DocumentViewModel viewModel;

    public abstract void setViewModel(@Nullable DocumentViewModel documentViewModel);

    protected DocumentListBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
