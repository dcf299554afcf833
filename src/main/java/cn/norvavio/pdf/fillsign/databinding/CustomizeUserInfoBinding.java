/*
 * Declares the views and view model slot that a subclass fills in: the subclass passes the located
 * views to the constructor and implements setViewModel to store the model and schedule a rebind.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.pdf.fillsign.main.myprofile.edit.add.CustomizeUserInfoVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Base binding for the add-label screen: the content edit, the label edit, the toolbar and the
 * bound CustomizeUserInfoVM.
 */
public abstract class CustomizeUserInfoBinding extends ViewDataBinding {

    @NonNull
    public final EditText firstEdit;
    @NonNull
    public final EditText secondEdit;
    @NonNull
    public final KSToolbar toolbar;

    /**
     * The subclass's setViewModel sets this field, and its binding passes read it.
     */
    @Bindable
    protected CustomizeUserInfoVM mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass will register; the three
     * views are stored as given.
     */
    protected CustomizeUserInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       EditText firstEdit, EditText secondEdit, KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable CustomizeUserInfoVM viewModel);
}
