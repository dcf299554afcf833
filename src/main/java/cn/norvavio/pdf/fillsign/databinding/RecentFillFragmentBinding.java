/*
 * Concrete binding for the recent fill screen. mapBindings finds the FrameLayout root plus the
 * refresh layout, list and empty view, and the constructor keeps them as public fields for direct
 * use. A DocumentViewModel can be set, which marks flag 0x1, notifies listeners and schedules a
 * pass. The layout binds no expressions, so every pass only clears the flags.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.common.view.PdfSwipeRefreshLayout;

/**
 * Binds fragment_recent_fill: the recent fill list, its refresh layout and the empty view.
 */
public class RecentFillFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The indices here must match the casts in the private constructor, e.g. recyclerView at 2
        // is read back as bindings[2] and cast to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.emptyView, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final PdfSwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout emptyView;
    @Nullable
    private DocumentViewModel viewModel;

    public RecentFillFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecentFillFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local observable slots, so a change inside the view model never triggers a pass on
        // its own.
        super(bindingComponent, root, 0);
        this.refreshLayout = (PdfSwipeRefreshLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.emptyView = (LinearLayout) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is flag 1, invalidate all. Bit 0 is reserved for the view model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * ORs bit 0 into the pending flags rather than replacing them, so a pending invalidate-all
     * survives. The rebind then runs executeBindings, which clears both bits.
     */
    public void setViewModel(@Nullable DocumentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions; a pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
