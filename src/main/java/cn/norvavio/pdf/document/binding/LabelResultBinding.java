/*
 * Exposes the views of one label's result screen as final fields, set once by a subclass through
 * the protected constructor after the base ViewDataBinding is built.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Views of the files of one label: toolbar, list and the stub of its empty view.
 */
public abstract class LabelResultBinding extends ViewDataBinding {

    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final EmptyRecyclerView documentList;
    /**
     * A proxy for a ViewStub: the empty view it holds exists only once the stub has been inflated.
     */
    @NonNull
    public final ViewStubProxy emptyStub;

    protected LabelResultBinding(Object bindingComponent, View root, int localFieldCount
            , KSToolbar toolbar
            , EmptyRecyclerView documentList
            , ViewStubProxy emptyStub) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.documentList = documentList;
        this.emptyStub = emptyStub;
    }
}
