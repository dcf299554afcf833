/*
 * Abstract binding for the recent documents screen. It holds the list and the swipe-refresh layout
 * as public final fields, together with a ToolRecentDocumentModel; the subclass supplies the views
 * through the constructor and implements setViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolRecentDocumentModel;

public abstract class ToolRecentDocumentsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recentList;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected ToolRecentDocumentsBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recentList
        , SwipeRefreshLayout refreshLayout
        ) {
        // The local field count sizes the base binding's table of observed objects.
        super(bindingComponent, root, localFieldCount);
        this.recentList = recentList;
        this.refreshLayout = refreshLayout;
    }
    public abstract void setViewModel(@Nullable ToolRecentDocumentModel ViewModel);

    /**
     * Bindable, so the property gets a BR id that change notifications can use.
     */
    @Bindable
    protected ToolRecentDocumentModel mViewModel;
}
