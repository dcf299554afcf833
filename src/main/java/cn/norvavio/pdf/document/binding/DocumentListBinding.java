/*
 * Binds the document list screen to a DocumentViewModel: the swipe-to-refresh spinner follows the
 * view model's refreshing ObservableBoolean, and the view model itself becomes the refresh
 * listener. Changes arrive as three dirty bits, 0x1 when refreshing changes, 0x2 when setViewModel
 * is called and 0x4 on invalidateAll. Each source sets its bit and requests a rebind, and
 * executeBindings later reads and clears the bits under the lock and updates only the views whose
 * bits are set.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;

public class DocumentListBinding extends DocumentListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_content, 1);
    }

    public DocumentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DocumentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is used, for the refreshing observable; slot 0 is the root
        // SwipeRefreshLayout and slot 1 is the list, found by id.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            , (SwipeRefreshLayout) bindings[0]
            );
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DocumentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // ORed rather than assigned, so a pending refreshing change or full invalidation is
            // kept until the next executeBindings.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRefreshing((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshing(android.databinding.ObservableBoolean Refreshing, int fieldId) {
        // ObservableBoolean reports its changes with BR._all, so only that id marks the refreshing
        // bit; returning true tells the base binding to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelRefreshingGet = false;
        DocumentViewModel ViewModel = viewModel;
        android.databinding.ObservableBoolean viewModelRefreshingJavaLangObjectNull = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (ViewModel != null) {
                viewModelRefreshingJavaLangObjectNull = ViewModel.refreshing;
            }
            // Points observer slot 0 at the current refreshing observable. With a null view model,
            // null is passed, which unregisters the old observable and leaves the spinner off.
            updateRegistration(0, viewModelRefreshingJavaLangObjectNull);

            if (viewModelRefreshingJavaLangObjectNull != null) {
                viewModelRefreshingGet = viewModelRefreshingJavaLangObjectNull.get();
            }
        }
        // Only a new view model or a full invalidation resets the listener. For example, a
        // refreshing change sets 0x1, and 0x1 & 0x6 is 0, so the listener is left alone, while 0x1
        // & 0x7 is nonzero, so the spinner is still updated.
        if ((dirtyFlags & 0x6L) != 0) {
            this.refreshLayout.setOnRefreshListener(ViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.refreshLayout.setRefreshing(viewModelRefreshingGet);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
