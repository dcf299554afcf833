/*
 * Binds a layout made of a single divider view with no bound data; the base class receives no
 * views, so the divider is kept in a private field instead. The constructor maps a one-slot array,
 * clears the divider's tag, links the binding to the root and schedules one rebind that only
 * clears the dirty flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DividerBinding extends DividerBaseBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    
    // runtime field
    private long dirtyFlags = -1L;
    
    @NonNull
    private final View divider;

    public DividerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no id map, the one slot is filled with the root view, which is the divider itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private DividerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Nonzero marks the scheduled pass as pending until executeBindings resets it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    
}
