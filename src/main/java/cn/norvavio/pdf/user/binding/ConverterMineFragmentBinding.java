/*
 * Holds the converter "mine" screen binding's shared surface: four views callers can reach
 * directly (two texts, an icon and an action text) and the bindable view model. setViewModel is
 * left to a subclass, which stores the model and schedules a binding pass.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.user.modelview.ConverterMineFragmentModelView;

public abstract class ConverterMineFragmentBinding extends ViewDataBinding {

    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final ImageView imageIcon;
    @NonNull
    public final TextView textAction;

    /**
     * Assigned through setViewModel; ConverterMineFragmentBindingImpl reads it on every binding
     * pass and again when one of its id-based clicks arrives.
     */
    @Bindable
    protected ConverterMineFragmentModelView viewModel;

    protected ConverterMineFragmentBinding(Object bindingComponent, View root, int localFieldCount, TextView textTitle, TextView textSubtitle, ImageView imageIcon, TextView textAction) {
        super(bindingComponent, root, localFieldCount);
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.imageIcon = imageIcon;
        this.textAction = textAction;
    }

    /**
     * Implementations store the model and request a rebind; views change on the next binding pass,
     * not inside this call.
     */
    public abstract void setViewModel(@Nullable ConverterMineFragmentModelView modelView);
}
