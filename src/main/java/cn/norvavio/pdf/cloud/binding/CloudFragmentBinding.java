/*
 * Declares the cloud screen's binding, which holds the layout's toolbar, back and directory
 * buttons, directory-name row, swipe-refresh layout and recycler view as final fields, and leaves
 * setViewModel to a subclass that reacts to CloudViewModel changes.
 */
package cn.norvavio.pdf.cloud.binding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.cloud.view.CloudSwipeRefreshLayout;
import cn.norvavio.pdf.cloud.viewModel.CloudViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class CloudFragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout directoryNameLayout;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CloudSwipeRefreshLayout refreshLayout;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView directoryButton;
    @Bindable
    protected CloudViewModel viewModel;
    protected CloudFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
          , LinearLayout directoryNameLayout, BouncyHorizontalScrollView directoryScroll, TextView backButton
          , RecyclerView recyclerView, CloudSwipeRefreshLayout refreshLayout, KSToolbar toolbar
          , TextView directoryButton) {
        // _localFieldCount is the number of observable slots the subclass registers for change
        // tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.directoryNameLayout = directoryNameLayout;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.directoryButton = directoryButton;
    }
    /**
     * Null is accepted; the shown implementation stores it and schedules a rebind, which then
     * hands null listeners and default values to the views.
     */
    public abstract void setViewModel(@Nullable CloudViewModel viewModel);
}
