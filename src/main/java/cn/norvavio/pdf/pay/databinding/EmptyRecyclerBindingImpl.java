/*
 * Binds the empty-recycler layout. The public constructor maps the inflated view tree into a
 * three-entry array, and the private constructor hands the recycler view and the wrapped stub to
 * the base class, then schedules a first pass. mDirtyFlags, guarded by the binding's own lock,
 * records whether a pass is owed. Nothing is observed, so only its initial value and invalidateAll
 * make it dirty, and executeBindings clears it before running the stub's binding.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public class EmptyRecyclerBindingImpl extends EmptyRecyclerBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // A slot number is an index into the array that mapBindings returns. Slot 0 is the root,
        // so the array needs 3 entries.
        sViewsWithIds.put(R.id.empty_recycler_view, 1);
        sViewsWithIds.put(R.id.empty_stub, 2);
    }

    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout mRoot;

    private EmptyRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EmptyRecyclerView) bindings[1]
                , new ViewStubProxy((ViewStub) bindings[2])
        );
        // Links the proxy to this binding so that a binding inflated from the stub is tied to this
        // one.
        this.emptyStub.setContainingBinding(this);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public EmptyRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The proxy has a binding only after the stub has inflated a layout that has one, so
        // before then this pass only clears the flag.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
