/*
 * Ties a SwipeRefreshLayout wrapping a RecyclerView to a ToolRecentDocumentModel. The refresh
 * spinner follows the model's loadRequested ObservableBoolean, and the model itself is installed
 * as the refresh listener. Changes to the observable raise bit 0x1 through onFieldChange, and a
 * full invalidation sets 0x4. executeBindings snapshots and clears the flags, re-registers the
 * observable, then applies the listener and the refreshing state. The refresh layout is the root
 * view, so no separate root field is kept.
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

public class RecentDocumentsBinding extends RecentDocumentsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_content, 1);
    }

    /**
     * Bit 0x1 is raised by a loadRequested change and 0x4 by invalidateAll; executeBindings also
     * tests 0x2 together with them.
     */
    private long mDirtyFlags = -1L;

    public RecentDocumentsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the refresh layout root at 0 and the recycler from the id map at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecentDocumentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the model's loadRequested observable.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[1]
                , (SwipeRefreshLayout) bindings[0]
        );
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelIsRefreshing((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelIsRefreshing(ObservableBoolean modelIsRefreshing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock keeps changes that arrive during the pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean modelIsRefreshing = null;
        ToolRecentDocumentModel model = this.model;
        boolean androidDatabindingLibraryViewDataBindingSafeUnboxModelIsRefreshingGet = false;

        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.loadRequested
                modelIsRefreshing = model.loadRequested;
            }
            // Re-registering each pass moves the listener to the current model's observable, or
            // drops it when there is no model.
            updateRegistration(0, modelIsRefreshing);



            // With no model or no observable the spinner is told it is not refreshing.
            if (modelIsRefreshing != null) {
                // read model.loadRequested.get()
                androidDatabindingLibraryViewDataBindingSafeUnboxModelIsRefreshingGet = modelIsRefreshing.get();
            }
        }
        // The mask 0x6 leaves out 0x1, so a loadRequested change alone only updates the spinner
        // and does not re-apply the listener; for example dirty 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {
            // the model itself listens for refresh gestures
            this.refreshLayout.setOnRefreshListener(model);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so the spinner always matches the latest snapshot of
            // loadRequested.
            this.refreshLayout.setRefreshing(androidDatabindingLibraryViewDataBindingSafeUnboxModelIsRefreshingGet);
        }
    }
}
