/*
 * Wraps the root view group of its layout in a binding with no expressions and one dirty flag. The
 * constructor maps the root slot, clears its tag and calls invalidateAll to request a first pass;
 * executeBindings does nothing but zero the flag, so hasPendingBindings turns false once it has
 * run.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import cn.norvavio.pdf.fillsign.R;

/**
 * Binding the app mapper lists for activity_main; this module's own mapper binds that layout, so it binds no views.
 */
public class FillSignMainActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final ViewGroup mboundView0;

    public FillSignMainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizing the array at 1 covers the root slot alone, and the empty id map finds no child
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FillSignMainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered here, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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

    /**
     * All bits start set; the constructor's invalidateAll narrows them to 0x1 and the first pass
     * clears them.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
