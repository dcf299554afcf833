/*
 * Binds a ToolRecentDocumentModel to the root SwipeRefreshLayout through three dirty bits.
 * setViewModel, invalidateAll and onFieldChange set the bits, and executeBindings takes and clears
 * them in one synchronized step before it touches any view. The flag is registered in
 * executeBindings, not in setViewModel, so a new model's flag is watched only after a rebind.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolRecentDocumentModel;

/**
 * Binding of fragment_local_document_layout.xml: the view model listens for pull-to-refresh, and
 * its loadRequested flag drives the spinner.
 */
public class FragmentLocalDocumentLayoutBinding extends ToolRecentDocumentsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_content, 1);
    }

    /**
     * 0x1 loadRequested changed, 0x2 view model set, 0x4 full rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentLocalDocumentLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root SwipeRefreshLayout, and index 1 is the list found by the
        // id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentLocalDocumentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for loadRequested.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[1]
                , (SwipeRefreshLayout) bindings[0]);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(@Nullable ToolRecentDocumentModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Both calls are needed: the notice reaches observers of this binding, and the rebind
        // updates the views.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, and ObservableBoolean reports a whole-object change when set;
        // returning true makes the framework request a rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolRecentDocumentModel viewModel = mViewModel;
        ObservableBoolean loadRequested = null;
        boolean refreshing = false;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                loadRequested = viewModel.loadRequested;
            }
            // Moves the registration to the current flag, or drops it when the model is null, so
            // the flag of a replaced model stops triggering rebinds.
            updateRegistration(0, loadRequested);
            if (loadRequested != null) {
                refreshing = loadRequested.get();
            }
        }
        // The listener is reset only for bit 0x2 or 0x4. A flag toggle sets just 0x1, and 0x1 &
        // 0x6 is 0, so the toggle only updates the spinner.
        if ((dirtyFlags & 0x6L) != 0) {
            this.refreshLayout.setOnRefreshListener(viewModel);
        }
        // With no model, refreshing stays false and the spinner is hidden.
        if ((dirtyFlags & 0x7L) != 0) {
            this.refreshLayout.setRefreshing(refreshing);
        }
    }
}
