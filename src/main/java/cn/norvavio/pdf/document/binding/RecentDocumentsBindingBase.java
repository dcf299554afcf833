/*
 * Exposes the recent documents list and its refresh layout as final fields set in the protected
 * constructor, and holds a ToolRecentDocumentModel for subclasses.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolRecentDocumentModel;

/**
 * Views of the recent documents list of the tools: the list and its refresh layout.
 */
public abstract class RecentDocumentsBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @Bindable
    protected ToolRecentDocumentModel model;

    protected RecentDocumentsBindingBase(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
