/*
 * Binds a FrameLayout root containing one close image, found by its view id, with no bound data.
 * The constructor maps a two-slot array, gives slot 1 to the base class as closeButton, keeps slot
 * 0 as the root and schedules one rebind. executeBindings then only clears the dirty flag that
 * hasPendingBindings reads.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.viewer.R;

public class CloseButtonBinding extends CloseButtonBaseBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
    	// The close image fills slot 1; slot 0 is left for the root.
    	viewsWithIds.put(R.id.close, 1);
    }

    @NonNull
    private final FrameLayout root;
    
    // runtime field
    private long dirtyFlags = -1L;


    
    public CloseButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private CloseButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.root = (FrameLayout) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then links this binding to
        // that view.
        this.root.setTag(null);
        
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
            // Any nonzero value marks a pass as pending until executeBindings resets it to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    
}
