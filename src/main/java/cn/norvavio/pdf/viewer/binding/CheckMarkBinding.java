/*
 * Binds a layout whose only view is a CheckMarkView root with no bound data, so the binding pass
 * just clears the dirty flag. The constructor maps that one view, passes it to the base class,
 * links the binding to it and schedules a first rebind.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public class CheckMarkBinding extends CheckMarkBaseBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    
    // runtime field
    private long dirtyFlags = -1L;
    
    public CheckMarkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 yields an array holding just the root at slot 0, which is why the private
        // constructor casts bindings[0] to CheckMarkView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private CheckMarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckMarkView) bindings[0]);
        this.checkMark.setTag(null);
        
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
            // Stays nonzero until executeBindings runs, so hasPendingBindings reports the
            // scheduled pass as pending.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    
}
