/*
 * Binds an outline list layout holding a recycler and an empty state, and stores an optional
 * OBListViewModel. The empty view is a ViewStub, so it is wrapped in a ViewStubProxy that this
 * binding owns. setViewModel stores the model, marks bit 0x1 and schedules a pass. executeBindings
 * reads no variable, so that pass only clears the flags.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.outline.recyclerView.OBListViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

/**
 * Binding of the pdf_outline_list_layout layout.
 */
public class OutlineListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
    }


    @NonNull
    public final EmptyRecyclerView recyclerView;
    @NonNull
    public final ViewStubProxy emptyStub;
    @Nullable
    protected OBListViewModel mViewModel;

    private long mDirtyFlags = -1;

    public OutlineListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private OutlineListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (EmptyRecyclerView) bindings[1];
        // The stub at slot 2 is not inflated yet, so the proxy holds it, and setContainingBinding
        // links the proxy back to this binding.
        this.emptyStub = new ViewStubProxy((ViewStub) bindings[2]);
        this.emptyStub.setContainingBinding(this);
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 stands for the view model and 0x2 for a full rebind, so 0x3 marks both.
            mDirtyFlags = 0x3L;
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

    public void setViewModel(@Nullable OBListViewModel viewModel) {
        // The field is written before the flag is set, so the pass that requestRebind schedules
        // sees the new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public OBListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
