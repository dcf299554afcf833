/*
 * Declares the views of a search screen (toolbar, two text views, an EmptyRecyclerView and a
 * ViewStubProxy for an empty-state stub) along with a bindable SearchViewModel. It only stores
 * what a subclass constructor passes in once ViewDataBinding is initialised. setModel is left
 * abstract.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SearchBindingBase extends ViewDataBinding {

    /**
     * A ViewStubProxy wraps the stub so its layout is inflated only on demand and the inflated
     * view can be reached through the proxy.
     */
    @NonNull
    public final ViewStubProxy emptyViewStub;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final EmptyRecyclerView recycler;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final KSToolbar toolbar;

    @Bindable
    protected SearchViewModel model;

    /**
     * The parameter order differs from the field order; subclasses must pass the stub, recycler,
     * first text, second text and then the toolbar.
     */
    protected SearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ViewStubProxy emptyViewStub
        , EmptyRecyclerView recycler
        , TextView firstText
        , TextView secondText
        , KSToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    this.emptyViewStub = emptyViewStub;
    this.recycler = recycler;
    this.firstText = firstText;
    this.secondText = secondText;
    this.toolbar = toolbar;
    }

    public abstract void setModel(@Nullable SearchViewModel model);

}
