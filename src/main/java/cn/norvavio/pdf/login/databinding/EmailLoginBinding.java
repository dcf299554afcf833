/*
 * Holds seven views of an email login layout, set once in the constructor, plus a bindable view
 * model. Subclasses supply setViewModel and pass the views in the constructor's parameter order.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.login.view.viewModel.EmailLoginViewModel;

public abstract class EmailLoginBinding extends ViewDataBinding {

    /**
     * Every view field is final and is set only by the constructor below.
     */
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final AppCompatEditText editFirst;
    @NonNull
    public final AppCompatImageView imageFirst;
    @NonNull
    public final AppCompatImageView imageSecond;
    @NonNull
    public final TextView textSecond;
    @NonNull
    public final AppCompatEditText editSecond;
    @NonNull
    public final TextView textThird;
    /**
     * Protected and bindable, so a subclass stores the model here in setViewModel and reads it
     * when binding.
     */
    @Bindable
    protected EmailLoginViewModel viewModel;

    protected EmailLoginBinding(Object bindingComponent, View root, int localFieldCount
            , TextView textFirst
            , AppCompatEditText editFirst
            , AppCompatImageView imageFirst
            , AppCompatImageView imageSecond
            , TextView textSecond
            , AppCompatEditText editSecond
            , TextView textThird
    ) {
        // localFieldCount tells the base binding how many observable fields the subclass
        // registers.
        super(bindingComponent, root, localFieldCount);
        this.textFirst = textFirst;
        this.editFirst = editFirst;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.textSecond = textSecond;
        this.editSecond = editSecond;
        this.textThird = textThird;
    }

    public abstract void setViewModel(@Nullable EmailLoginViewModel viewModel);

}
