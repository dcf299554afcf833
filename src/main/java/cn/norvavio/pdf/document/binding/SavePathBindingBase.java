/*
 * Declares the recycler and toolbar views of the save-path layout and the bindable
 * SavePathViewModel field that the subclass reads when a toolbar click arrives; setModel is left
 * to the subclass.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SavePathBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final KSToolbar toolbar;

    @Bindable
    protected SavePathViewModel model;

    protected SavePathBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler
        , KSToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.toolbar = toolbar;
    }

    /**
     * Implementations store the model that toolbar clicks are forwarded to.
     */
    public abstract void setModel(@Nullable SavePathViewModel model);

}
