/*
 * Binds the free-trial layout by finding its two text views and its FrameLayout root through
 * mapBindings, then passing the text views to the base constructor. It has no variables or
 * observed fields, so a rebind pass does nothing but clear mDirtyFlags. hasPendingBindings reports
 * true only between construction or invalidateAll and the next pass.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.pdf.pay.R;

public class FreeTrialBindingImpl extends FreeTrialBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id's slot is its index in the mapped array. Slot 0 is taken by the root, so
        // mapBindings is asked for 3 entries.
        sViewsWithIds.put(R.id.tv_free_trail_content, 1);
        sViewsWithIds.put(R.id.tv_confirm, 2);
    }

    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final FrameLayout mRoot;

    private FreeTrialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order with the confirm view first, so slot 2
        // (tv_confirm) comes before slot 1 (tv_free_trail_content).
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public FreeTrialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
