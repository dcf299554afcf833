/*
 * Holds the label list and a proxy for its empty-state stub as final references set once by a
 * generated subclass. No model or observable is declared here.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

/**
 * Views of the label list: the list and the stub of its empty view.
 */
public abstract class LabelMainBinding extends ViewDataBinding {

    @NonNull
    public final EmptyRecyclerView labelList;
    /**
     * This is a ViewStubProxy, not a view, so its root and binding stay null until the stub is
     * inflated.
     */
    @NonNull
    public final ViewStubProxy emptyLayout;

    protected LabelMainBinding(Object bindingComponent, View root, int localFieldCount
            , EmptyRecyclerView labelList
            , ViewStubProxy emptyLayout) {
        super(bindingComponent, root, localFieldCount);
        this.labelList = labelList;
        this.emptyLayout = emptyLayout;
    }
}
