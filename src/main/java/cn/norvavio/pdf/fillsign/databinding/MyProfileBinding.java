/*
 * Abstract data binding base for the profile page: a concrete subclass finds the action button,
 * edit button and placeholder at inflation and passes them in, and they stay as final public
 * fields next to a bindable MyProfileVM. The subclass supplies setVm, which stores the model the
 * layout's expressions read.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.main.myprofile.MyProfileVM;

/**
 * Base binding for the my profile page. It exposes the membership views that the fragment updates
 * by hand and holds the bound MyProfileVM.
 */
public abstract class MyProfileBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionButton;
    @NonNull
    public final AppCompatImageView editButton;
    @NonNull
    public final View placeholder;

    @Bindable
    protected MyProfileVM vm;

    /**
     * localFieldCount goes straight to ViewDataBinding and fixes how many observable slots the
     * subclass can register. The three views come in already resolved.
     */
    protected MyProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               TextView actionButton, AppCompatImageView editButton, View placeholder) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.editButton = editButton;
        this.placeholder = placeholder;
    }

    public abstract void setVm(@Nullable MyProfileVM vm);
}
