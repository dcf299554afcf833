/*
 * Holds the views of the label management screen: an icon, a RecyclerView, a FrameLayout container
 * and a LinearLayout content area. It also holds a bindable LabelManagementVM, which the concrete
 * binding reads to move and fade those views.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.pdf.document.label.labelManagement.LabelManagementVM;

public abstract class LabelManagementBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected LabelManagementVM viewModel;

    public abstract void setViewModel(@Nullable LabelManagementVM labelManagementVM);

    /**
     * The constructor takes the icon, list, frame and content in that order, which differs from
     * the field order, so the subclass must pass its mapped slots to match.
     */
    protected LabelManagementBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, RecyclerView recyclerView, FrameLayout frameContainer, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.frameContainer = frameContainer;
        this.contentLayout = contentLayout;
    }
}
