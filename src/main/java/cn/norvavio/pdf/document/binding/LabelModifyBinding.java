/*
 * Abstract binding for the label edit screen. It exposes the document list, the empty-state stub
 * proxy, the label text field, the save button and the toolbar as public final fields, and it
 * holds the LabelModifyVM. The subclass fills these through the constructor and implements
 * setViewModel, which stores the model into mViewModel and schedules a rebind.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.pdf.document.label.labelModify.LabelModifyVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class LabelModifyBinding extends ViewDataBinding {

    @NonNull
    public final EmptyRecyclerView documentList;
    @NonNull
    public final android.databinding.ViewStubProxy emptyStub;
    @NonNull
    public final EditText labelEdit;
    @NonNull
    public final TextView saveButton;
    @NonNull
    public final KSToolbar toolbar;

    protected LabelModifyBinding(Object bindingComponent, View root, int localFieldCount
        , EmptyRecyclerView documentList
        , android.databinding.ViewStubProxy emptyStub
        , EditText labelEdit
        , TextView saveButton
        , KSToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.documentList = documentList;
        this.emptyStub = emptyStub;
        this.labelEdit = labelEdit;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable LabelModifyVM ViewModel);

    @Bindable
    protected LabelModifyVM mViewModel;
}
