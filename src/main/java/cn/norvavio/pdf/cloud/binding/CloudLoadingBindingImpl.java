/*
 * Attaches a binding to the loading panel that locates its views but binds no expressions. It has
 * no variables or observables, so a pass only clears the dirty flags, and the views are updated by
 * whoever holds the binding.
 */
package cn.norvavio.pdf.cloud.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.cloud.R;

public class CloudLoadingBindingImpl extends CloudLoadingBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 4 are found by id; slot 0 is the root LinearLayout, read in the private
        // constructor.
        sViewsWithIds.put(R.id.loading_text, 1);
        sViewsWithIds.put(R.id.loading_size, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public CloudLoadingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CloudLoadingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots; each cast follows the slot order set by sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1, invalidate-all, is the only flag; it keeps hasPendingBindings true until
                // the next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, since nothing is registered.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
