/*
 * Declares a file-row binding that exposes the row's thumbnail, container layout, name text and
 * time text, and leaves setViewModel to a subclass that binds them to a CloudAdapterViewModel.
 */
package cn.norvavio.pdf.cloud.binding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.cloud.viewModel.CloudAdapterViewModel;

public abstract class CloudItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    /**
     * The row's current view model, announced through BR.viewModel when replaced.
     */
    @Bindable
    protected CloudAdapterViewModel viewModel;
    protected CloudItemBinding(Object _bindingComponent, View _root, int _localFieldCount
          , View fileradarLayoutDivide, ImageView thumbnail, RelativeLayout itemLayout
          , TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.itemLayout = itemLayout;
        this.nameText = nameText;
        this.timeText = timeText;
    }
    /**
     * Null is accepted; the shown implementation then passes null text, icon 0 and a null click
     * handler to the views.
     */
    public abstract void setViewModel(@Nullable CloudAdapterViewModel viewModel);
}
