/*
 * Declares the views of the recent forms screen (a list, sort and filter buttons, an empty-state
 * layout and a swipe refresh layout) together with the bindable RecentFormsVM. The constructor
 * forwards the binding component, root and observed-field count to ViewDataBinding and keeps the
 * views. RecentFormsBindingImpl supplies these views from its view lookup and implements
 * setViewModel.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.common.view.PdfSwipeRefreshLayout;
import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM;

public abstract class AbstractRecentFormsListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final AppCompatImageView filterButton;
    @NonNull
    public final RecyclerView recentFormsList;
    @NonNull
    public final PdfSwipeRefreshLayout refreshLayout;
    @NonNull
    public final AppCompatImageView sortButton;
    @Bindable
    protected RecentFormsVM mViewModel;

    /**
     * The FrameLayout and TextView arguments are accepted but stored in no field, so subclasses
     * reach those views only through the root.
     */
    protected AbstractRecentFormsListBinding(Object bindingComponent, View root, int localFieldCount,
                                             RecyclerView recentFormsList, FrameLayout frameLayout,
                                             AppCompatImageView sortButton, AppCompatImageView filterButton,
                                             LinearLayout emptyLayout, TextView textView,
                                             PdfSwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recentFormsList = recentFormsList;
        this.sortButton = sortButton;
        this.filterButton = filterButton;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable RecentFormsVM viewModel);
}
